/*
 * Renders a chart definition with the JViews Charts library as a PNG image plus an HTML image map
 * whose areas carry drill-down links and mouse-over tooltips. displayImage and getMetaData both
 * get a configured chart from getChart, which fills it from the inherited series, labels and
 * features and styles it with the CSS given to the constructor. Each chart build and render runs
 * between disableLogging and reEnableLogging inside a try/finally, passing along the object
 * disableLogging returned. The image-map attributes for each data point come from the inner
 * AreaMapAttributes class.
 */
package com.alvilin.core.chart.jviews;

import com.ibm.bpm.chart.converter.ColorConverter;
import com.ibm.bpm.chart.converter.Processor;
import com.ibm.icu.text.NumberFormat;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.chart.AbstractChartObject;
import com.alvilin.core.chart.ChartAxisFeature;
import com.alvilin.core.chart.ChartColorTableFeature;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFeature;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObjectMetaData;
import com.alvilin.core.util.DisabledLoggers;
import com.alvilin.core.util.RedirectPrintStream;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSetPoint;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.datax.tree.list.IlvTreeListModel;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.servlet.IlvIMapAttributes;
import ilog.views.chart.servlet.IlvIMapDefinition;
import ilog.views.chart.servlet.IlvImageMapBuilder;
import ilog.views.util.IlvClassLoaderUtil;
import ilog.views.util.IlvColorUtil;
import ilog.views.util.css.IlvCSS;
import ilog.views.util.cssbeans.IlvCSSBeans;
import ilog.views.util.styling.IlvStylingException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.tree.TreePath;

import org.springframework.web.util.HtmlUtils;

/**
 * Implementation of {@link AbstractChartObject} that utilizes the JViews Charts
 * framework
 * 
 */
public class JViewsChartsObject extends AbstractChartObject
{

  /**
   * Log messages are resolved against the WLEPIIMessages resource bundle.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
      "WLEPIIMessages"); //$NON-NLS-1$

  private static final String CLASS_NAME = JViewsChartsObject.class.getName();

  /**
   * Built lazily by getMetaData from a sample-data chart, then reused for the life of this object.
   */
  private ChartObjectMetaData metaData = null;

  /**
   * Raw style sheet text; _getChart strips its comments again before applying it to each chart it
   * builds.
   */
  private final String css;

  /**
   * Wraps _getChart in a disable/re-enable logging pair; the finally block restores logging even
   * when chart construction throws. displayImage calls this from inside its own pair, so the two
   * pairs nest.
   */
  EnhancedJViewsChart getChart(boolean demoData)
  {
    DisabledLoggers dl = null;
    try {
      dl = disableLogging("getChart"); //$NON-NLS-1$
      
      return _getChart(demoData);
    } finally {
      reEnableLogging("getChart", dl); //$NON-NLS-1$
    }    
  }    
  
  /**
   * Builds a new chart on every call. Series are added in order with the label series last, then
   * the style sheet is applied, then named features are set on the styled chart, and finally
   * bar-type axes are made to include zero. The caller owns the returned chart and must dispose of
   * it.
   */
  private EnhancedJViewsChart _getChart(boolean demoData)
  {
    final EnhancedJViewsChart chart = new EnhancedJViewsChart();
    chart.setDisplaySampleData(demoData);
    for (ChartDataSerie serie : getSeries())
    {
      chart.addDataSeries(serie);
    }
    if (getLabels() != null)
    {
      chart.addDataSeries(getLabels());
    }

    // Comments are removed before the sheet is parsed; on a styling error the stack trace is
    // printed and building continues instead of failing.
    String chartCSS = css;
    try
    {
      chartCSS = new Processor().removeComments(chartCSS);
      chart.setStyleSheet(chartCSS);
    }

    catch (IlvStylingException e)
    {
      e.printStackTrace();
    }

    final IlvDataSource dataSource = chart.getDataSource();
    // Diagnostics only: at FINE level the data sets and the renderer tree, down to grandchildren,
    // are logged; nothing here changes the chart.
    if (dataSource != null && logger.isLoggable(Level.FINE))
    {
      logger.fine("after dataSource = " + dataSource); //$NON-NLS-1$
      for (IlvDataSet dataSet : dataSource.getDataSets())
      {
        logger.fine("  dataSet " + dataSet.getName() + " " + dataSet); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      for (IlvChartRenderer renderer : chart.getRenderers())
      {
        logger.fine("Found renderer " + renderer); //$NON-NLS-1$

        for (IlvChartRenderer child : renderer.getChildren())
        {
          logger.fine("  child " + child); //$NON-NLS-1$
          for (IlvChartRenderer child2 : child.getChildren())
          {
            logger.fine("    child2 " + child2); //$NON-NLS-1$
          }
        }
      }
    }

    // Each feature is matched by its key and cast to the subclass that key implies, so a feature
    // stored under "title" that is not a ChartLabelFeature throws ClassCastException. Keys not
    // listed here are ignored.
    for (Map.Entry<String, ChartFeature> entry : getFeatures().entrySet())
    {
      final String name = entry.getKey();
      final ChartFeature feature = entry.getValue();
      if (name.equals("axis")) //$NON-NLS-1$
      {
        final ChartAxisFeature axisFeature = (ChartAxisFeature) feature;
        IlvAxis yAxis = chart.getYAxis(0);
        // axis type 1: automatic data range
        if (axisFeature.getAxisType() == 1)
        {
          yAxis.setAutoDataRange(true);
        }
        else
        {
          // Fixed range: the first Y axis takes the feature's min and max, and that axis's scale
          // takes its step unit from the feature's step value.
          yAxis.setDataRange(axisFeature.getMinValue(),
              axisFeature.getMaxValue());
          chart.getScale(yAxis).setStepUnit(axisFeature.getStepValue(), null); 
        }
      }
      if (name.equals("leftLabel")) //$NON-NLS-1$
      {
        chart.setYScaleTitle(((ChartLabelFeature) feature)
            .getText());
      }
      if (name.equals("bottomLabel")) //$NON-NLS-1$
      {
        chart.setXScaleTitle(((ChartLabelFeature) feature)
            .getText());
      }
      if (name.equals("title")) //$NON-NLS-1$
      {
        chart.setHeaderText(((ChartLabelFeature) feature)
            .getText());
      }
      if (name.equals("colorTable")) //$NON-NLS-1$
      {
        final ChartColorTableFeature colorTable = (ChartColorTableFeature) feature;
        // Each entry is turned into a string, normalized by ColorConverter and parsed by
        // IlvColorUtil; the array keeps the table's order as the default color order.
        final Color[] colors = new Color[(colorTable.getColorTable().size())];
        int i = 0;
        for (Object color : colorTable.getColorTable())
        {
          String sColor = String.valueOf(color);
          sColor = ColorConverter.convertColor(sColor);
          colors[i++] = IlvColorUtil.toColor(sColor);
        }
        chart.setDefaultColors(colors);
      }
    }
    // bar-type rendering: the y axis starts at zero
    if ((chart.getRenderingType() == 0
        || chart.getRenderingType() == 17
        ||
        chart.getRenderingType() == 1
        ||
        chart.getRenderingType() == 16)
        && chart.getYAxis(0) != null && chart.getYAxis(0).getDataMin() > 0.0) {
      // This runs after the axis feature, so a fixed range of 5 to 100 on one of these rendering
      // types ends up as 0 to 100. A minimum of zero or below is left alone.
      chart.getYAxis(0).setDataMin(0.0);
    }
    // Only top-level renderers are checked; bar renderers nested as children are not visited.
    for (int i = 0; i < chart.getRendererCount(); i++) {
        final IlvChartRenderer renderer = chart.getRenderer(i);
        if (renderer instanceof IlvBarChartRenderer)
        {
            ((IlvBarChartRenderer)renderer).setUseCategorySpacingAtBorders(true);
        }
    }
    return chart;
  }

  /**
   * @param definition
   */
  public JViewsChartsObject(final ChartDef definition, final String css)
  {
    // The definition goes to the superclass, which supplies the series, labels and features that
    // _getChart reads; css is stored as given and processed on each build.
    super(definition);
    this.css = css;
  }

  /**
   * Uses the same logging wrap as getChart. Because _displayImage calls getChart, logging is
   * suspended twice in nested fashion and restored in reverse order.
   */
  @Override
  public ChartDisplayData displayImage(Dimension size, long key,
      boolean demoData)
  {      
    DisabledLoggers dl = null;
    try {
      dl = disableLogging("displayImage"); //$NON-NLS-1$
      
      return _displayImage(size, key, demoData);
    } finally {
      reEnableLogging("displayImage", dl); //$NON-NLS-1$
    }
  }
  
  /**
   * Paints the chart off-screen at the requested size and builds the area map while the paint
   * session is still open, then encodes the image as PNG. The returned display data holds the PNG
   * bytes and HTML with the map followed by an img tag. Both are named by key, so the map name and
   * the USEMAP reference must stay in step.
   */
  private ChartDisplayData _displayImage(Dimension size, long key,
      boolean demoData)
  {    
    final EnhancedJViewsChart chart = getChart(demoData);
    chart.setSize(size);

    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final String areaMapHtml;
    try
    {
      // A new ARGB image starts fully transparent, so any area the chart does not paint stays
      // transparent in the PNG.
      final BufferedImage bufferedImage = new BufferedImage(size.width,
          size.height, BufferedImage.TYPE_INT_ARGB);
      final Graphics2D g = bufferedImage.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      IlvChart.IlvChartPaintContext context = new IlvChart.IlvChartPaintContext(size.width,
          size.height, chart);
      // Painting, the scale update and map generation all run inside the session, in that order.
      // The finally block ends the session and disposes of the chart and graphics even when one of
      // them throws, so the chart cannot be reused afterwards.
      chart.startSession(context);
      try
      {
        chart.paintCurrentThread(g, null);
        chart.updateScales();
        areaMapHtml = generateAreaMap(chart, key);
      }
      finally
      {
        chart.endSession(context);
        chart.dispose();
        g.dispose();
      }
      // PNG encoding runs privileged. An IOException from ImageIO arrives as
      // PrivilegedActionException, which is logged and rethrown as a RuntimeException carrying the
      // cause's text.
      AccessController.doPrivileged(new PrivilegedExceptionAction<Void>()
      {
        @Override
        public Void run() throws IOException
        {
          ImageIO.write(bufferedImage, "png", out); //$NON-NLS-1$
          // need to return null for a PrivilegedExceptionAction<Void>
          return null;
        }
      });
    }
    catch (PrivilegedActionException e)
    {
      WLELoggerUtils.logError(logger,
          "PROCESS_SERVER_SRC_CLNT_ERR_CREATE_IMAGE", //$NON-NLS-1$
          new Object[] { e }, e);
      throw new RuntimeException(
          "Failed to create image (reason: " + e.getCause() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // For key 42 and size 400 by 300 this gives src tm_chart.lsw?zChartKey=42, width=400
    // height=300 and USEMAP="#42", which matches the <MAP NAME='42'> built by generateAreaMap. The
    // chart name is HTML-escaped for the alt text.
    String imageHtml = "<img src=\"tm_chart.lsw?zChartKey=" + key + "\" width=" //$NON-NLS-1$ //$NON-NLS-2$
        + (int) size.getWidth()
        + " height=" + (int) size.getHeight() + " border=0" //$NON-NLS-1$ //$NON-NLS-2$
        + " USEMAP=\"#" + key + "\" alt=\"" + HtmlUtils.htmlEscape(getDefinition().getChartName()) + "\" >"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 

    if (logger.isLoggable(Level.FINE))
    {
      logger.fine("Area map is " + areaMapHtml); //$NON-NLS-1$
    }

    final ChartDisplayData displayData = new ChartDisplayData(
        out.toByteArray(), areaMapHtml + imageHtml,
        (int) size.getWidth(), (int) size.getHeight());

    return displayData;
  }

  /**
   * Builds an HTML MAP element named after key from the builder's tags. Only data points receive
   * attributes, each from a new AreaMapAttributes bound to the same chart; legend items and tree
   * rows get null.
   */
  protected String generateAreaMap(IlvChart chart, long key)
  {
    // build reference to the map
    StringBuilder sb = new StringBuilder("<MAP NAME='" + key + "'>\n"); //$NON-NLS-1$ //$NON-NLS-2$
    final IlvIMapDefinition mapDefinition = new IlvIMapDefinition(2)
    {

      public boolean mustGenerate(IlvChartRenderer ilvChartRenderer)
      {
        return true;
      }

      public IlvIMapAttributes getAttributes(IlvDataSetPoint point)
      {
        return new AreaMapAttributes(chart, point);
      }

      public IlvIMapAttributes getAttributes(IlvLegendItem ilvLegendItem)
      {
        return null;
      }

      public IlvIMapAttributes getAttributes(
          IlvTreeListModel ilvTreeListModel, TreePath treePath)
      {
        return null;
      }
    };

    final IlvImageMapBuilder mapBuilder = new IlvImageMapBuilder(chart);
    
    for (String tag : mapBuilder.getRendererTags(mapDefinition)) {
        sb.append(tag);
    }
    sb.append("</MAP>\n"); //$NON-NLS-1$
    return sb.toString();
  }

 
  /**
   * @see com.alvilin.core.chart.ChartObject#getMetaData()
   */
  @Override
  public ChartObjectMetaData getMetaData()
  {
    // Built once: a sample-data chart is constructed, classified into metadata, disposed of, and
    // the result is cached. Logging is already wrapped inside getChart.
    if (metaData == null)
    {
      final EnhancedJViewsChart chart = getChart(true);
      metaData = new JViewsChartsObjectMetaData(chart);

      chart.dispose();
    }

    return metaData;
  }

  /**
   * Generates the HTML table shown as mouse-over tooltip of an image map
   * area.
   * 
   * @param locale
   * @param serie
   * @param escapedLabel
   * @param value
   * @return
   */
  private String getTooltip_showIt_htmlContent(final Locale locale,
      String serie,
      final String escapedLabel,
      final String value)
  {
    // The table is wrapped in single quotes so the result is a JavaScript string literal for
    // tooltip_showIt. The arguments are inserted as given, so callers escape them, and the caller
    // HTML-escapes the whole string again for the attribute. Row headings are localized for the
    // given locale.
    final StringBuilder htmlContent = new StringBuilder();
    htmlContent.append("'<table border=0 >"); //$NON-NLS-1$
    htmlContent.append("<tr><td class=inpopup><b>" + UIMessages.getMessage("chart.Mouseover.series", locale) + "</b></td><td class=inpopup>"); //$NON-NLS-1$
    htmlContent.append(serie);
    htmlContent.append("</td></tr>"); //$NON-NLS-1$
    htmlContent.append("<tr><td class=inpopup><b>" + UIMessages.getMessage("chart.Mouseover.index", locale) + "</b></td><td class=inpopup>"); //$NON-NLS-1$
    htmlContent.append(escapedLabel);
    htmlContent.append("</td></tr>"); //$NON-NLS-1$
    htmlContent.append("<tr><td class=inpopup><b>" + UIMessages.getMessage("chart.Mouseover.value", locale) + "</b></td><td class=inpopup>"); //$NON-NLS-1$
    htmlContent.append(value);
    htmlContent.append("</td></tr>"); //$NON-NLS-1$
    htmlContent.append("</table>'"); //$NON-NLS-1$
    return htmlContent.toString();
  }

  /**
   * Quotes a value for a single-quoted JavaScript string inside an HTML
   * attribute.
   */
  private static String toAttributeJsString(final String s)
  {
    // Null passes through as null. Otherwise quotes are converted using the backslash-quote
    // replacement first, then the result is HTML-escaped, so the value can sit in a single-quoted
    // JavaScript string inside a double-quoted attribute.
    return s == null ? null : HtmlUtils.htmlEscape(StringUtilities.convertQuotes(s, "\\'")); //$NON-NLS-1$
  }

  protected String formatValue(final Object value)
  {
    // Double values use the current user's locale with at least one fraction digit, so 3.0 prints
    // as 3.0 rather than 3 in an English locale. Integer values use the locale's integer format,
    // so 12345 prints as 12,345 there. Any other type falls back to toString.
    String newValue = null;
    if (value instanceof Double)
    {
      NumberFormat nf = NumberFormat.getInstance(LocaleUtils
          .getCurrentUserLocale());
      nf.setMinimumFractionDigits(1);
      newValue = nf.format(value);
    }
    else if (value instanceof Integer)
    {
      newValue = NumberFormat.getIntegerInstance(
          LocaleUtils.getCurrentUserLocale()).format(value);
    }
    else
    {
      newValue = value.toString();
    }

    return newValue;
  }

  /**
   * Inner class that implements {@link IlvIMapAttributes} to determine the
   * specifics for creating an area map.
   * 
   */
  private class AreaMapAttributes implements IlvIMapAttributes
  {
    /**
     * The image-map builder reads these values through the getters below. title is never assigned
     * and target is set only for embedded drill-downs, so either may stay null.
     */
    String href;
    String title;
    String alt;
    String target;
    String extra;

    /**
     * Computes every attribute up front from one data point: the drill-down link, the mouse
     * handlers with an optional click handler, and the alt text.
     */
    public AreaMapAttributes(IlvChart chart, IlvDataSetPoint point)
    {
      String seriesName = point.getDataSet().getName();
      String label = point.getDataSet().getDataLabel(point.getIndex());
      // A missing label becomes empty, so that URL substitution and the alt text always work with
      // a string.
      if (label == null)
      {
        label = ""; //$NON-NLS-1$
      }
      // This form of the label is used in the custom mouse-over call, the click handler and the
      // alt text; the default tooltip escapes the raw label on its own.
      String escapedLabel = StringUtilities.convertQuotes(label, "\\'"); //$NON-NLS-1$      
      escapedLabel = StringUtilities.convertNewLines(escapedLabel, " "); //$NON-NLS-1$
      double dValue = point.getYData();
      // NaN gives a null value, which the string building below writes as the word null, an
      // unquoted JavaScript literal; otherwise 3.5 becomes "3.5".
      String value = Double.isNaN(dValue) ? null : String.valueOf(dValue);
      ChartDef def = getDefinition();
      String url = def.getDrillDown(seriesName, label);
      boolean hasOnClick = false;
      // On a normal report, a drill-down URL has its @SERIES@, @LABEL@ and @VALUE@ placeholders
      // filled and gets a click handler. On a banned report the URL becomes the href unchanged and
      // no click handler is added. Embedded charts set the target to _new.
      if (url != null && !def.isBannedReport())
      {
        if (def.isEmbedded())
        {
          target = "_new"; //$NON-NLS-1$
        }

        url = StringUtilities.replaceString(
          url, "@SERIES@", seriesName, false); //$NON-NLS-1$
        url = StringUtilities
            .replaceString(url, "@LABEL@", label, false); //$NON-NLS-1$
        url = StringUtilities.replaceString(url, "@VALUE@", value, false); //$NON-NLS-1$

        href = url;
        hasOnClick = true;
      }
      else if (url != null && def.isBannedReport())
      {
        href = url;  
      }

      // This will be used if the series name contains quotes. Otherwise the
      // java script on mouse fails since it assumes quotes in the series are
      // part of the java script it needs to run.
      final Locale locale = LocaleUtils.getCurrentUserLocale();
      final String mouseOver = getMouseOverFunctionName();
      final String mouseOut = getMouseOutFunctionName();

      // Custom mouse-over and mouse-out functions are used only when both are defined, and the
      // call passes series, label, value and the locale string. Otherwise the built-in
      // tooltip_showIt receives the prebuilt HTML table.
      if (mouseOver != null && mouseOut != null)
      {

        final String escapedSeriesName = toAttributeJsString(seriesName);
        extra = new StringBuilder().append("onMouseOver=\"").append(mouseOver).append( //$NON-NLS-1$
            "('").append(escapedSeriesName).append("','").append( //$NON-NLS-1$ //$NON-NLS-2$
            HtmlUtils.htmlEscape(escapedLabel)).append("',").append(value).append( //$NON-NLS-1$
            ",'").append(locale.toString()).append("')\"").append( //$NON-NLS-1$ //$NON-NLS-2$
            " onMouseOut=\"").append(mouseOut).append("()\"").toString(); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else
      {
        final String htmlContent = getTooltip_showIt_htmlContent(locale,
            HtmlUtils.htmlEscape(seriesName),
            StringUtilities.convertNewLines(HtmlUtils.htmlEscape(label), " "), //$NON-NLS-1$
            value);
        extra = "onMouseOver=\"tooltip_showIt(" + HtmlUtils.htmlEscape(htmlContent) + ")" //$NON-NLS-1$ //$NON-NLS-2$
            + ";\" onMouseOut=\"tooltip_hide();\"";  //$NON-NLS-1$
      }
            
      if (hasOnClick)
      {                
        // The click handler passes the label, series, value and chart name, then the element
        // itself, to drilldownClick and returns its result.
        extra += " onClick=\"return drilldownClick('" + HtmlUtils.htmlEscape(escapedLabel) + "','" + toAttributeJsString(seriesName) + "'," + value + ",'" + toAttributeJsString(def.getChartName()) +"', this);\"";
      }
      // ALT
      final StringBuilder sb = new StringBuilder();

      // The alt text lists only non-empty parts, each as a heading, a colon, the text and a
      // semicolon. Series Sales, label Q1 and value 3.5 give three entries in series, index, value
      // order, and the whole string is then HTML-escaped. These headings are looked up without the
      // user locale used for the tooltip.
      if (seriesName != null && seriesName.length() > 0)
      {
        sb.append(UIMessages.getMessage("chart.Mouseover.series"));
        sb.append(':');
        sb.append(seriesName);
        sb.append(';');
      }

      if (escapedLabel != null && escapedLabel.length() > 0)
      {
        sb.append(UIMessages.getMessage("chart.Mouseover.index"));
        sb.append(':');
        sb.append(escapedLabel);
        sb.append(';');
      }

      if (value != null && value.length() > 0)
      {
        sb.append(UIMessages.getMessage("chart.Mouseover.value"));
        sb.append(':');
        sb.append(value);
        sb.append(';');
      }

      alt = HtmlUtils.htmlEscape(sb.toString());
      // TITLE is unused
    }

    public String getHREF()
    {
      return href;
    }

    public String getTitle()
    {
      return title;
    }

    public String getTarget()
    {
      return target;
    }

    public String getALT()
    {
      return alt;
    }

    public String getExtraAttributes()
    {
      return extra;
    }
  }
  
  /**
   * Prepares the JViews CSS machinery and then silences it. IlvCSSBeans is created under privilege
   * and the class-loader delegate is fetched, then DisabledLoggers is created for "ilog" and a
   * redirect stream is pushed and set as IlvCSS's error stream. Any Throwable is logged at FINE
   * and turns into a null return, so callers carry on.
   */
  public static DisabledLoggers disableLogging(final String text)
  {
    try
    {
      AccessController.doPrivileged(new PrivilegedAction<Void>() {
        @Override
        public Void run()
        {
          new IlvCSSBeans();
          return null;
        }        
      });
      IlvClassLoaderUtil.getDelegate();     
    
      if (logger.isLoggable(java.util.logging.Level.FINE)) 
      {
        logger.fine(">>> Disable Logging for " + text + " thread=" + Thread.currentThread().getId());
      }
      
      final DisabledLoggers ilogDisabledLoggers = DisabledLoggers.create("ilog");
    
      // The push and the change to IlvCSS._error happen under a lock shared with reEnableLogging;
      // an identical string literal is the same interned object in both methods, so the stream
      // stack and the static field change together across threads.
      synchronized ("com.alvilin.core.util.RedirectPrintStream")
      {                 
        RedirectPrintStream rpsErr = RedirectPrintStream.push(false, text);
    
        if (rpsErr != null)
        {
          IlvCSS._error = rpsErr;
        }
      }
      // The caller must hand this object, even when it is null, to reEnableLogging.
      return ilogDisabledLoggers;
    } catch (Throwable t) {
      if (logger.isLoggable(java.util.logging.Level.FINE)) 
      {
        logger.fine("Error occurred while disabling logging.  Processing continues"+t);        
      }
      return null;
    }        
  }
    
  /**
   * Undoes disableLogging. It restores the loggers when a DisabledLoggers was returned and pops
   * the redirect stream; when the pop yields a stream, IlvCSS is pointed back at System.err.
   * Failures are logged at FINE and swallowed, so a finally block calling this never throws from
   * it.
   */
  public static void reEnableLogging(final String text, final DisabledLoggers ilogDisabledLoggers)
  {        
    try
    {
      if (ilogDisabledLoggers != null)
      { 
        DisabledLoggers.restore(ilogDisabledLoggers);
      }
    
      synchronized ("com.alvilin.core.util.RedirectPrintStream")
      {
        RedirectPrintStream rpsErr = RedirectPrintStream.pop(false, text);
    
        if (rpsErr != null)
        {
          IlvCSS._error = System.err;
        }
      }
      if (logger.isLoggable(java.util.logging.Level.FINE)) 
      {
        logger.fine("<<< Enable Logging for " + text + " thread=" + Thread.currentThread().getId());
      }
    } catch (Throwable t) {
      if (logger.isLoggable(java.util.logging.Level.FINE)) 
      {
        logger.fine("Error occurred while re-enabling logging.  Processing continues"+t);        
      }
    }     
  }  

  @Override
  public String toString() {
    return "JViewsChartsObject [metaData=" + metaData + ", css=" + css + "]";
  }
}
