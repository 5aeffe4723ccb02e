/*
 * Stand-in for the chart library's grid (ilog.views), which is not rebuilt: lines across the plot
 * at the given values of its axis, in the major style's color.
 */
package ilog.views.chart;

import ilog.views.chart.util.IlvDoubleArray;
import ilog.views.chart.view3d.Ilv3DPoints;

import java.awt.Color;
import java.awt.Graphics;

public class IlvGrid {

    private IlvChart chart;
    private int axisIndex;
    private final IlvStyle majorStyle = new IlvStyle(Color.lightGray);

    /** Attaches the grid to an axis of the chart (-1: the x axis, else the y axis index). */
    public void attach(IlvChart chart, int axisIndex) {
        this.chart = chart;
        this.axisIndex = axisIndex;
    }

    public IlvChart getChart() {
        return chart;
    }

    public IlvCoordinateSystem getCoordinateSystem() {
        return chart.getCoordinateSystem(0);
    }

    public IlvAxis getAxis() {
        return axisIndex < 0 ? chart.getXAxis() : chart.getYAxis(axisIndex);
    }

    public static int getAxisIndex(IlvGrid grid) {
        return Math.max(grid.axisIndex, 0);
    }

    public IlvStyle getMajorStyle() {
        return majorStyle;
    }

    protected void draw(Graphics g, IlvDoubleArray values, boolean major) {
        int count = values.size();
        boolean x = getAxis().isXAxis();
        Ilv3DPoints pts = new Ilv3DPoints(count * 2);
        IlvAxis other = x ? chart.getYAxis(0) : chart.getXAxis();
        for (int i = 0; i < count; i++) {
            double[] along = x ? pts.getXValues() : pts.getYValues();
            double[] across = x ? pts.getYValues() : pts.getXValues();
            along[i] = values.data()[i];
            along[i + count] = values.data()[i];
            across[i] = other.getVisibleMin();
            across[i + count] = other.getVisibleMax();
        }
        pts.setSize(count * 2);
        chart.toDisplay(pts, getAxisIndex(this));
        g.setColor(majorStyle.getStrokeColor());
        for (int i = 0; i < count; i++) {
            g.drawLine((int) pts.getX(i), (int) pts.getY(i), (int) pts.getX(i + count), (int) pts.getY(i + count));
        }
    }
}
