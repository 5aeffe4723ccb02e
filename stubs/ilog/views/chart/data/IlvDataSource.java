/*
 * Stand-in for the chart library's data source (ilog.views), which is not rebuilt: the data sets
 * of a chart, in order.
 */
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

public class IlvDataSource {

    private final List<IlvDataSet> dataSets = new ArrayList<IlvDataSet>();

    public List<IlvDataSet> getDataSets() {
        return dataSets;
    }

    public void addDataSet(IlvDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public void clear() {
        dataSets.clear();
    }
}
