/*
 * Stand-in for the chart library's chart (ilog.views), which is not rebuilt. It draws its
 * renderers' data sets with Java2D (bars, lines, XY lines, pie slices) on a plot area with a
 * header, axis titles, y ticks with a grid and category labels, and maps data values to pixels for
 * image maps. The rendering type is a number: 0, 1 and 17 bars, 3, 4, 5, 11, 18 and 19 lines, 6 XY,
 * 10 pie, 16 bars and lines combined.
 */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.util.IlvDoubleArray;
import ilog.views.chart.view3d.Ilv3DPoints;
import ilog.views.chart.view3d.Ilv3DView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IlvChart {

    public static class IlvChartPaintContext {
        private final Dimension size;

        public IlvChartPaintContext(int width, int height, IlvChart chart) {
            size = new Dimension(width, height);
        }
    }

    private static final Color[] PALETTE = {new Color(0x4472c4), new Color(0xed7d31), new Color(0xa5a5a5),
        new Color(0xffc000), new Color(0x5b9bd5), new Color(0x70ad47), new Color(0x264478), new Color(0x9e480e)};

    private int renderingType;
    private int type = 1;
    private String headerText;
    private String xScaleTitle;
    private String yScaleTitle;
    private Color[] defaultColors = PALETTE;
    private final IlvDataSource dataSource = new IlvDataSource();
    private final List<IlvChartRenderer> renderers = new ArrayList<IlvChartRenderer>();
    private final IlvAxis xAxis = new IlvAxis(this, true);
    private final IlvAxis yAxis = new IlvAxis(this, false);
    private final IlvScale xScale = new IlvScale();
    private final IlvScale yScale = new IlvScale();
    private Dimension size = new Dimension(400, 300);
    private Rectangle plot;

    public int getRenderingType() {
        return renderingType;
    }

    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
    }

    /** 1 for a chart with x and y axes. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setXScaleTitle(String title) {
        xScaleTitle = title;
    }

    public void setYScaleTitle(String title) {
        yScaleTitle = title;
    }

    public void setDefaultColors(Color[] colors) {
        defaultColors = colors == null || colors.length == 0 ? PALETTE : colors;
    }

    /** The default color of the given index; the palette goes on where the default colors end. */
    public Color getColor(int index) {
        int i = Math.max(index, 0);
        return i < defaultColors.length ? defaultColors[i] : PALETTE[i % PALETTE.length];
    }

    public IlvDataSource getDataSource() {
        return dataSource;
    }

    public List<IlvChartRenderer> getRenderers() {
        return renderers;
    }

    public int getRendererCount() {
        return renderers.size();
    }

    public IlvChartRenderer getRenderer(int index) {
        return renderers.get(index);
    }

    public void addRenderer(IlvChartRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderers() {
        renderers.clear();
    }

    public IlvAxis getXAxis() {
        return xAxis;
    }

    /** Only y axis 0 exists. */
    public IlvAxis getYAxis(int index) {
        // Any index but 0 gives null in this stub, whereas a JViews chart can hold several y axes,
        // each reachable by its index.
        return index == 0 ? yAxis : null;
    }

    /**
     * The index is ignored and a new object is built on each call, unlike JViews, which keeps one
     * coordinate system per y axis.
     */
    public IlvCoordinateSystem getCoordinateSystem(int index) {
        return new IlvCoordinateSystem(xAxis, yAxis);
    }

    public IlvScale getScale(IlvAxis axis) {
        return axis == xAxis ? xScale : axis == yAxis ? yScale : null;
    }

    public void setSize(Dimension size) {
        this.size = new Dimension(size);
        plot = null;
    }

    public void startSession(IlvChartPaintContext context) {
        setSize(context.size);
    }

    public void endSession(IlvChartPaintContext context) {
    }

    /**
     * Does nothing in this stub, while JViews releases the chart's listeners and resources here.
     */
    public void dispose() {
    }

    /**
     * Always false in this stub; in JViews it tells whether the chart is shown in 3D.
     */
    public boolean is3D() {
        return false;
    }

    public Ilv3DView get3DView() {
        return new Ilv3DView();
    }

    /** Lays out the plot area for the current size, titles and axes. */
    public void updateScales() {
        int left = hasAxes() ? 60 + (yScaleTitle != null ? 20 : 0) : 10;
        int top = headerText != null ? 30 : 10;
        int bottom = hasAxes() ? 25 + (xScaleTitle != null ? 20 : 0) : 10;
        plot = new Rectangle(left, top, Math.max(size.width - left - 15, 1), Math.max(size.height - top - bottom, 1));
    }

    public Rectangle getPlotRect() {
        if (plot == null) {
            updateScales();
        }
        return plot;
    }

    private boolean hasAxes() {
        for (IlvChartRenderer r : renderers) {
            if (!(r instanceof ilog.views.chart.renderer.IlvPieChartRenderer)) {
                return true;
            }
        }
        return false;
    }

    private boolean usesCategories() {
        for (IlvChartRenderer r : renderers) {
            if (r.usesCategories()) {
                return true;
            }
        }
        return false;
    }

    /** The automatic range of the x or y axis: {min, max}. */
    double[] getDataRange(boolean x) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = 0;
        boolean bars = false;
        boolean spacing = false;
        for (IlvChartRenderer r : renderers) {
            if (r instanceof IlvBarChartRenderer) {
                bars = true;
                spacing |= ((IlvBarChartRenderer) r).isUseCategorySpacingAtBorders();
            }
            if (r instanceof ilog.views.chart.renderer.IlvPieChartRenderer) {
                continue;
            }
            for (IlvDataSet ds : r.getDataSets()) {
                count = Math.max(count, ds.getDataCount());
                for (int i = 0; i < ds.getDataCount(); i++) {
                    double v = x ? ds.getXData(i) : ds.getYData(i);
                    if (!Double.isNaN(v)) {
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
            }
        }
        if (x && usesCategories()) {
            return spacing ? new double[] {-0.5, count - 0.5}
                : bars ? new double[] {-0.4, count - 0.6} : new double[] {0, Math.max(count - 1, 1)};
        }
        if (min > max) {
            return new double[] {0, 1};
        }
        if (min == max) {
            return new double[] {min - 1, max + 1};
        }
        return new double[] {min, x ? max : max + (max - min) * 0.05};
    }

    public double toDisplayX(double x) {
        Rectangle p = getPlotRect();
        double min = xAxis.getVisibleMin();
        double max = xAxis.getVisibleMax();
        return p.x + (x - min) / (max - min) * p.width;
    }

    public double toDisplayY(double y) {
        Rectangle p = getPlotRect();
        double min = yAxis.getVisibleMin();
        double max = yAxis.getVisibleMax();
        return p.y + p.height - (y - min) / (max - min) * p.height;
    }

    /** Converts the points from data to display coordinates in place. */
    public void toDisplay(Ilv3DPoints points, int yAxisIndex) {
        for (int i = 0; i < points.size(); i++) {
            points.getXValues()[i] = toDisplayX(points.getXValues()[i]);
            points.getYValues()[i] = toDisplayY(points.getYValues()[i]);
        }
    }

    public void paintCurrentThread(Graphics2D g, Rectangle clip) {
        updateScales();
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        if (headerText != null) {
            g.drawString(headerText, (size.width - fm.stringWidth(headerText)) / 2, 20);
        }
        if (hasAxes()) {
            paintAxes(g, fm);
        }
        for (IlvChartRenderer r : renderers) {
            r.draw(g, this);
        }
    }

    private void paintAxes(Graphics2D g, FontMetrics fm) {
        double min = yAxis.getVisibleMin();
        double max = yAxis.getVisibleMax();
        Double step = yScale.getStepUnit();
        if (step == null || step <= 0 || (max - min) / step > 100) {
            double raw = (max - min) / 5;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double r = raw / magnitude;
            step = magnitude * (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10);
        }
        List<Double> ticks = new ArrayList<Double>();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-9; v += step) {
            ticks.add(v);
        }
        double[] values = new double[ticks.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ticks.get(i);
        }
        IlvGrid grid = new IlvGrid();
        grid.attach(this, 0);
        grid.draw(g, new IlvDoubleArray(values), true);

        Rectangle p = getPlotRect();
        g.setColor(Color.black);
        g.drawLine(p.x, p.y, p.x, p.y + p.height);
        g.drawLine(p.x, p.y + p.height, p.x + p.width, p.y + p.height);
        DecimalFormat format = new DecimalFormat("#,##0.##");
        for (double v : values) {
            String label = format.format(v);
            g.drawString(label, p.x - 5 - fm.stringWidth(label), (int) toDisplayY(v) + fm.getAscent() / 2);
        }
        if (usesCategories() && !dataSource.getDataSets().isEmpty()) {
            IlvDataSet first = dataSource.getDataSets().get(0);
            for (int i = 0; i < first.getDataCount(); i++) {
                String label = first.getDataLabel(i);
                if (label != null) {
                    g.drawString(label, (int) toDisplayX(i) - fm.stringWidth(label) / 2, p.y + p.height + 15);
                }
            }
        }
        if (xScaleTitle != null) {
            g.drawString(xScaleTitle, p.x + (p.width - fm.stringWidth(xScaleTitle)) / 2, size.height - 8);
        }
        if (yScaleTitle != null) {
            AffineTransform saved = g.getTransform();
            g.rotate(-Math.PI / 2);
            g.drawString(yScaleTitle, -(p.y + (p.height + fm.stringWidth(yScaleTitle)) / 2), 15);
            g.setTransform(saved);
        }
    }
}
