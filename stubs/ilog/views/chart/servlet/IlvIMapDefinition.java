/*
 * Stand-in for the chart library's image map definition (ilog.views), which is not rebuilt: tells
 * the map builder which renderers get areas and with which attributes.
 */
package ilog.views.chart.servlet;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.data.IlvDataSetPoint;
import ilog.views.chart.datax.tree.list.IlvTreeListModel;

import javax.swing.tree.TreePath;

public abstract class IlvIMapDefinition {

    public IlvIMapDefinition(int mapType) {
    }

    public abstract boolean mustGenerate(IlvChartRenderer renderer);

    public abstract IlvIMapAttributes getAttributes(IlvDataSetPoint point);

    public abstract IlvIMapAttributes getAttributes(IlvLegendItem item);

    public abstract IlvIMapAttributes getAttributes(IlvTreeListModel model, TreePath path);
}
