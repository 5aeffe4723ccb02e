/*
 * Stand-in for the chart library's line renderer (ilog.views), which is not rebuilt: a line
 * through the points of each data set; each point covers a small square.
 */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class IlvPolylineChartRenderer extends IlvChartRenderer {

    private final boolean categories;

    /** categories: false when the data sets carry x values (an XY chart). */
    public IlvPolylineChartRenderer(boolean categories) {
        this.categories = categories;
    }

    @Override
    public boolean usesCategories() {
        return categories;
    }

    @Override
    public void draw(Graphics2D g, IlvChart chart) {
        g.setStroke(new BasicStroke(2f));
        for (IlvDataSet ds : getDataSets()) {
            g.setColor(chart.getColor(chart.getDataSource().getDataSets().indexOf(ds)));
            Path2D.Double line = new Path2D.Double();
            boolean started = false;
            for (int i = 0; i < ds.getDataCount(); i++) {
                if (Double.isNaN(ds.getYData(i))) {
                    started = false;
                    continue;
                }
                double x = chart.toDisplayX(ds.getXData(i));
                double y = chart.toDisplayY(ds.getYData(i));
                if (started) {
                    line.lineTo(x, y);
                } else {
                    line.moveTo(x, y);
                    started = true;
                }
            }
            g.draw(line);
        }
        super.draw(g, chart);
    }

    @Override
    public Shape getShape(IlvChart chart, IlvDataSet dataSet, int index) {
        if (Double.isNaN(dataSet.getYData(index))) {
            return null;
        }
        double x = chart.toDisplayX(dataSet.getXData(index));
        double y = chart.toDisplayY(dataSet.getYData(index));
        return new Rectangle2D.Double(x - 3, y - 3, 6, 6);
    }
}
