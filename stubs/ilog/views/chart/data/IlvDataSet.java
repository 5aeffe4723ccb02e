/*
 * Stand-in for the chart library's data set (ilog.views), which is not rebuilt: a named list of
 * y values, with optional x values (else the index is x) and category labels.
 */
package ilog.views.chart.data;

public class IlvDataSet {

    private final String name;
    private final double[] xValues;
    private final double[] yValues;
    private final String[] labels;

    public IlvDataSet(String name, double[] xValues, double[] yValues, String[] labels) {
        this.name = name;
        this.xValues = xValues;
        this.yValues = yValues;
        this.labels = labels;
    }

    public String getName() {
        return name;
    }

    public int getDataCount() {
        return yValues.length;
    }

    public double getXData(int index) {
        return xValues == null ? index : xValues[index];
    }

    public double getYData(int index) {
        return yValues[index];
    }

    /** The category label of the point, or null. */
    public String getDataLabel(int index) {
        return labels != null && index < labels.length ? labels[index] : null;
    }

    @Override
    public String toString() {
        return "IlvDataSet[" + name + ", " + yValues.length + " points]";
    }
}
