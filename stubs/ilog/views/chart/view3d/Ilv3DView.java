/*
 * Stand-in for the chart library's 3D view (ilog.views), which is not rebuilt; the charts of this
 * stand-in are flat, so the back wall is at depth 0.
 */
package ilog.views.chart.view3d;

public class Ilv3DView {

    public double getBackDepth() {
        return 0;
    }
}
