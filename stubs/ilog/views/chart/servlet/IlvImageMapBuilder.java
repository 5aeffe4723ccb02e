/*
 * Stand-in for the chart library's image map builder (ilog.views), which is not rebuilt: one
 * <area> tag per drawn data point of each renderer the definition selects, with the point's
 * display area as coordinates (rectangles, or polygons for pie slices).
 */
package ilog.views.chart.servlet;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSetPoint;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class IlvImageMapBuilder {

    private final IlvChart chart;

    public IlvImageMapBuilder(IlvChart chart) {
        this.chart = chart;
    }

    public String[] getRendererTags(IlvIMapDefinition definition) {
        List<String> tags = new ArrayList<String>();
        // Areas come only from data points: this stub never asks the definition for legend-item or
        // tree-path attributes, which the library's builder uses through the other getAttributes
        // overloads.
        for (IlvChartRenderer renderer : chart.getRenderers()) {
            if (!definition.mustGenerate(renderer)) {
                continue;
            }
            for (IlvDataSet ds : renderer.getDataSets()) {
                for (int i = 0; i < ds.getDataCount(); i++) {
                    Shape shape = renderer.getShape(chart, ds, i);
                    if (shape == null) {
                        continue;
                    }
                    IlvIMapAttributes attributes = definition.getAttributes(new IlvDataSetPoint(ds, i));
                    if (attributes != null) {
                        tags.add(tag(shape, attributes));
                    }
                }
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    private static String tag(Shape shape, IlvIMapAttributes a) {
        StringBuilder sb = new StringBuilder("<area shape=");
        if (shape instanceof Rectangle2D) {
            Rectangle r = shape.getBounds();
            sb.append("\"rect\" coords=\"").append(r.x).append(',').append(r.y).append(',')
                .append(r.x + r.width).append(',').append(r.y + r.height).append('"');
        } else {
            sb.append("\"poly\" coords=\"");
            double[] c = new double[6];
            String sep = "";
            for (PathIterator it = shape.getPathIterator(null, 2); !it.isDone(); it.next()) {
                if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                    sb.append(sep).append(Math.round(c[0])).append(',').append(Math.round(c[1]));
                    sep = ",";
                }
            }
            sb.append('"');
        }
        append(sb, "href", a.getHREF());
        append(sb, "target", a.getTarget());
        append(sb, "title", a.getTitle());
        append(sb, "alt", a.getALT());
        if (a.getExtraAttributes() != null) {
            sb.append(' ').append(a.getExtraAttributes());
        }
        return sb.append(">\n").toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(value).append('"');
        }
    }
}
