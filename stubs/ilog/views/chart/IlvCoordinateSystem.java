/*
 * Stand-in for the chart library's coordinate system (ilog.views), which is not rebuilt.
 */
package ilog.views.chart;

public class IlvCoordinateSystem {

    private final IlvAxis xAxis;
    private final IlvAxis yAxis;

    public IlvCoordinateSystem(IlvAxis xAxis, IlvAxis yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public IlvAxis getXAxis() {
        return xAxis;
    }

    public IlvAxis getYAxis() {
        return yAxis;
    }
}
