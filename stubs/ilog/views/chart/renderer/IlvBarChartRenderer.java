/*
 * Stand-in for the chart library's bar renderer (ilog.views), which is not rebuilt: the bars of
 * its data sets stand side by side in each category.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class IlvBarChartRenderer extends IlvChartRenderer {

    private boolean useCategorySpacingAtBorders;

    public void setUseCategorySpacingAtBorders(boolean use) {
        useCategorySpacingAtBorders = use;
    }

    public boolean isUseCategorySpacingAtBorders() {
        return useCategorySpacingAtBorders;
    }

    @Override
    public Shape getShape(IlvChart chart, IlvDataSet dataSet, int index) {
        double y = dataSet.getYData(index);
        if (Double.isNaN(y)) {
            return null;
        }
        int n = getDataSets().size();
        int k = getDataSets().indexOf(dataSet);
        double x0 = chart.toDisplayX(index - 0.4 + 0.8 * k / n);
        double x1 = chart.toDisplayX(index - 0.4 + 0.8 * (k + 1) / n);
        double base = chart.toDisplayY(Math.max(chart.getYAxis(0).getVisibleMin(), 0));
        double top = chart.toDisplayY(y);
        return new Rectangle2D.Double(x0, Math.min(base, top), x1 - x0, Math.abs(base - top));
    }
}
