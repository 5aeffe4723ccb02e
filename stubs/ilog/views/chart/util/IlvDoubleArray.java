/*
 * Stand-in for the chart library's growable double array (ilog.views), which is not rebuilt.
 */
package ilog.views.chart.util;

public class IlvDoubleArray {

    private final double[] data;

    public IlvDoubleArray(double[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public double[] data() {
        return data;
    }
}
