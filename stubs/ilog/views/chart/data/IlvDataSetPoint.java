/*
 * Stand-in for the chart library's data point reference (ilog.views), which is not rebuilt.
 */
package ilog.views.chart.data;

public class IlvDataSetPoint {

    private final IlvDataSet dataSet;
    private final int index;

    public IlvDataSetPoint(IlvDataSet dataSet, int index) {
        this.dataSet = dataSet;
        this.index = index;
    }

    public IlvDataSet getDataSet() {
        return dataSet;
    }

    public int getIndex() {
        return index;
    }

    public double getYData() {
        return dataSet.getYData(index);
    }
}
