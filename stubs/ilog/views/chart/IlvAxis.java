/*
 * Stand-in for the chart library's axis (ilog.views), which is not rebuilt. An automatic range
 * follows the chart's data; explicit bounds replace it.
 */
package ilog.views.chart;

public class IlvAxis {

    private final IlvChart chart;
    private final boolean xAxis;
    private Double min;
    private Double max;

    public IlvAxis(IlvChart chart, boolean xAxis) {
        this.chart = chart;
        this.xAxis = xAxis;
    }

    public boolean isXAxis() {
        return xAxis;
    }

    public void setAutoDataRange(boolean auto) {
        if (auto) {
            min = null;
            max = null;
        }
    }

    public void setDataRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public void setDataMin(double min) {
        this.min = min;
    }

    public double getDataMin() {
        return min != null ? min : chart.getDataRange(xAxis)[0];
    }

    public double getDataMax() {
        return max != null ? max : chart.getDataRange(xAxis)[1];
    }

    public double getVisibleMin() {
        return getDataMin();
    }

    public double getVisibleMax() {
        return getDataMax();
    }
}
