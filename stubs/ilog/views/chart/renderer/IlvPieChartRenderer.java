/*
 * Stand-in for the chart library's pie renderer (ilog.views), which is not rebuilt: the values of
 * its first data set are the slices of a pie filling the plot area.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;

public class IlvPieChartRenderer extends IlvChartRenderer {

    @Override
    public void draw(Graphics2D g, IlvChart chart) {
        if (getDataSets().isEmpty()) {
            return;
        }
        IlvDataSet ds = getDataSets().get(0);
        for (int i = 0; i < ds.getDataCount(); i++) {
            Shape s = getShape(chart, ds, i);
            if (s != null) {
                g.setColor(chart.getColor(i));
                g.fill(s);
            }
        }
    }

    @Override
    public Shape getShape(IlvChart chart, IlvDataSet dataSet, int index) {
        if (dataSet != getDataSets().get(0) || Double.isNaN(dataSet.getYData(index))) {
            return null;
        }
        double total = 0;
        double before = 0;
        for (int i = 0; i < dataSet.getDataCount(); i++) {
            double v = Double.isNaN(dataSet.getYData(i)) ? 0 : Math.abs(dataSet.getYData(i));
            total += v;
            if (i < index) {
                before += v;
            }
        }
        if (total == 0) {
            return null;
        }
        Rectangle plot = chart.getPlotRect();
        int d = Math.min(plot.width, plot.height);
        return new Arc2D.Double(plot.x + (plot.width - d) / 2.0, plot.y + (plot.height - d) / 2.0, d, d,
                90 - 360 * before / total, -360 * Math.abs(dataSet.getYData(index)) / total, Arc2D.PIE);
    }

    @Override
    public boolean usesCategories() {
        return false;
    }
}
