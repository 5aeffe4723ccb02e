/*
 * Checks JViewsChartsObject and ChartFactory. A legacy chart definition is converted to a style
 * text and drawn as an image with an HTML area map. The map carries tooltips, drilldown links and
 * mouse handlers. The chart's metadata depends on the rendering type. The last tests check that
 * getRawChartObject throws while the engine factory is null, and that the converter rejects chart
 * types it does not know.
 */
package com.alvilin.core.chart.jviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObjectMetaData;
import com.alvilin.core.chart.ChartType;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class JViewsChartsObjectTest {

    /**
     * Legacy definition text: hasCDL accepts it and rejects the result of convert.
     */
    private static final String CDL = "ChartType = BAR;\nHeader = (\"Sales\", black);\n"
        + "DataSets = (\"Plan\", xFF0000);\nDataSet1 = 1, 2, 3;\nBackground = (white, NONE);\n";

    /**
     * Three labels and two series; South's third value is NaN, so South has one point fewer to
     * draw.
     */
    private static JViewsChartsObject chart(String css) {
        JViewsChartsObject chart = new JViewsChartsObject(new ChartDef("Quarter's sales", css), css);
        chart.setLabelSerie(new ChartDataSerie("labels", ChartDataSerie.LABEL_SERIES, Arrays.asList("Q1", "Q2", "Q3")));
        chart.addSerie(0, new ChartDataSerie("North", ChartDataSerie.DATA_SERIES, Arrays.asList(3.0, 5.0, 4.0)));
        chart.addSerie(1, new ChartDataSerie("South", ChartDataSerie.DATA_SERIES, Arrays.asList(2.0, 1.0, Double.NaN)));
        return chart;
    }

    @Test
    public void legacyDefinitionDrawsAsAnImageWithAnAreaMap() throws Exception {
        ChartFactory factory = ChartFactory.getInstance();
        assertTrue(factory.hasCDL(CDL));
        String css = factory.convert(CDL, false, true);
        assertFalse(factory.hasCDL(css));

        JViewsChartsObject chart = chart(css);
        chart.setFeature("leftLabel", new ChartLabelFeature("Units"));
        // The key 17 is reused as the map name and in the image URL checked below.
        ChartDisplayData display = chart.displayImage(new Dimension(400, 300), 17L, false);

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(display.getImageData()));
        assertEquals(400, image.getWidth());
        String html = display.getHtmlData();
        assertTrue(html, html.startsWith("<MAP NAME='17'>"));
        // Five areas: three points for North plus two for South, whose NaN value is not drawn.
        assertEquals("one area per drawn point", 5, html.split("<area ").length - 1);
        assertTrue(html, html.contains("tooltip_showIt("));
        // The apostrophe in the title appears escaped as &#39; in the alt text.
        assertTrue(html, html.contains("<img src=\"tm_chart.lsw?zChartKey=17\" width=400 height=300 border=0 USEMAP=\"#17\" alt=\"Quarter&#39;s sales\" >"));

        ChartObjectMetaData meta = chart.getMetaData();
        assertEquals(ChartType.BAR_CHART, meta.getChartType());
        assertEquals(50, meta.getMaxBarSeries());
        // For a bar chart the feature list includes leftLabel, the feature that was set on the
        // chart above.
        assertEquals(Arrays.asList("title", "axis", "bottomLabel", "leftLabel"), meta.getFeatureList());
    }

    @Test
    public void drilldownsAndMouseFunctionsGoIntoTheAreas() {
        JViewsChartsObject chart = chart("chart { renderingType: 0; }");
        // @SERIES@ and @LABEL@ are filled per area, giving s=North&l=Q2 for North's second point.
        chart.getDefinition().addDrilldown(ChartDef.ANY_DRILLDOWN, null, "detail.lsw?s=@SERIES@&l=@LABEL@");
        chart.setMouseFunctionNames("over", "out");
        String html = chart.displayImage(new Dimension(300, 200), 5L, false).getHtmlData();
        assertTrue(html, html.contains("<area shape=\"rect\" coords=\""));
        assertTrue(html, html.contains("href=\"detail.lsw?s=North&l=Q2\""));
        // The handler receives series, label and value; here the value is 5.0, North's value at
        // Q2.
        assertTrue(html, html.contains("onMouseOver=\"over('North','Q2',5.0,'"));
        assertTrue(html, html.contains("')\" onMouseOut=\"out()\""));
        assertTrue(html, html.contains("drilldownClick("));
    }

    @Test
    public void lineAndPieRenderingTypesGiveTheirMetaData() {
        // Rendering type 3 gives a line chart and 10 a pie chart. The pie chart's only feature is
        // the title, and its areas are polygons.
        assertEquals(ChartType.LINE_CHART, chart("chart { renderingType: 3; }").getMetaData().getChartType());
        ChartObjectMetaData pie = chart("chart { renderingType: 10; }").getMetaData();
        assertEquals(ChartType.PIE_CHART, pie.getChartType());
        assertEquals(50, pie.getMaxPieSeries());
        assertEquals(Arrays.asList("title"), pie.getFeatureList());
        String html = chart("chart { renderingType: 10; }").displayImage(new Dimension(200, 200), 1L, false).getHtmlData();
        assertTrue(html, html.contains("<area shape=\"poly\""));
    }

    @Test
    public void theEngineStaysBehindItsLicence() {
        // While the engine factory is unset, getRawChartObject throws IllegalStateException.
        assertNull(ChartFactory.jViewsChartsFactory);
        try {
            ChartFactory.getInstance().getRawChartObject(new ChartDef("x", "chart { }"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void converterRefusesUnknownChartTypes() {
        try {
            // The error message names the unknown chart type.
            ChartFactory.getInstance().convert("ChartType = GANTT;", false, false);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("GANTT"));
        }
    }
}
