/*
 * Stand-in for the chart library's renderer (ilog.views), which is not rebuilt: draws its data
 * sets on a chart and gives the shape each point covers (for image maps). This base draws
 * nothing; subclasses draw bars, lines or pie slices.
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IlvChartRenderer {

    private final List<IlvDataSet> dataSets = new ArrayList<IlvDataSet>();

    public List<IlvDataSet> getDataSets() {
        return dataSets;
    }

    public void addDataSet(IlvDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /** Renderers of this stand-in hold no child renderers. */
    public List<IlvChartRenderer> getChildren() {
        return Collections.emptyList();
    }

    /** Draws the data sets, each in the color the chart gives its index. */
    public void draw(Graphics2D g, IlvChart chart) {
        for (int d = 0; d < dataSets.size(); d++) {
            IlvDataSet ds = dataSets.get(d);
            g.setColor(chart.getColor(chart.getDataSource().getDataSets().indexOf(ds)));
            for (int i = 0; i < ds.getDataCount(); i++) {
                Shape s = getShape(chart, ds, i);
                if (s != null) {
                    g.fill(s);
                }
            }
        }
    }

    /** The area of a point in display coordinates, or null when it is not drawn. */
    public Shape getShape(IlvChart chart, IlvDataSet dataSet, int index) {
        return null;
    }

    /** Whether the x axis spans categories (bars) rather than x values. */
    public boolean usesCategories() {
        return true;
    }
}
