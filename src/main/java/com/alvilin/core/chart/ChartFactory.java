package com.alvilin.core.chart;

import com.ibm.bpm.chart.converter.NetChartsConverterTool;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds charts of various types using a common definition.  In order for this class to find
 * Charting implementations in a flexible way,
 * we only directly reference the abstract ChartObject api, and calling "Class.forName" on
 * the appropriate factory.
 */
public class ChartFactory {
    /**
     * Static fields initialize in text order. This logger must stay above jViewsChartsFactory,
     * because checkInstalledWithLicense uses it during class initialization.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
                                                    "WLEPIIMessages");

  private static final ChartFactory instance = new ChartFactory();

  /**
   * Null when the engine could not be loaded. Every chart request then ends in
   * IllegalStateException.
   */
  public static final ChartFactory jViewsChartsFactory = checkInstalledWithLicense("iLogJViews Charts",
      "com.alvilin.core.chart.jviews.JViewsChartsFactory");

  /**
   * This object should not be constructed directly; use {@link #getInstance()}.
   */
  protected ChartFactory() {
  }

  /**
   * Reflectively get a factory implementation.
   */
  private static ChartFactory checkInstalledWithLicense(String name, String factoryClassName) {
    ChartFactory factory = null;
    try {
      // The named class needs a public no-argument constructor and must extend ChartFactory, or
      // the cast fails.
      factory = (ChartFactory)Class.forName(factoryClassName).newInstance();
      logger.fine("Loaded " + name + " charting engine");
    }
    catch (Throwable t) {
      logger.severe("Failed to load " + name + " charting engine");
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_LOAD_CHARTFACTORY", new Object[]{t}, t);
    }
    return factory;
  }

  public static ChartFactory getInstance() {
    return instance;
  }

  /**
   * Delegates to the chart engine for autoconversion of legacy charts and then returns a chartObject that delegates to the UI Chart API
   */
  public ChartObject autoconvertAndGetChartObject(VersioningContext context, Layout fo) throws AlraNoException {
    String chartData = fo.getLayoutData();
    if (hasCDL(chartData)) //check for NetCharts Definition Language
    {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("CDL detected and is autoconverted to CSS");
        logger.fine("-----CDL Detected -----");
        logger.fine(chartData);
        logger.fine("-----End CDL Data -----");
      }
      try {
        chartData = convert(chartData, false, true);
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("----- CSS -----");
          logger.fine(chartData == null ? "null" : chartData);
          logger.fine("----- END CSS -----");
        }
        // The caller's Layout is rewritten in place and holds the converted CSS after this call.
        fo.setLayoutData(chartData);
      }
      catch (Exception e) {
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Conversion error " + e);
        }
        // Conversion failures escape unchecked, not as AlraNoException.
        throw new RuntimeException(e);
      }
    }

    //Have the client services delegate do the javascript evaluation
    chartData = ClientServicesDelegateFactory.getInstance().newInstance().evaluateChartDefScript(context, chartData);

    // The data is already evaluated here, so the raw path is used to avoid evaluating it twice.
    ChartObject cobject = getRawChartObject(new ChartDef(fo.getName(), chartData));

    return cobject;
  }

  /**
   * Delegates to the concrete ChartFactory implementation and returns a resulting ChartObject after evaluating
   * the javascript in the chart definition.
   */
  public ChartObject evalAndGetChartObject(VersioningContext context, ChartDef definition) throws AlraNoException {
    String graphData = definition.getGraphData();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("pre-javascript evaluation:" + graphData);
    }
    graphData = ClientServicesDelegateFactory.getInstance().newInstance().evaluateChartDefScript(context, graphData);
    // The definition is changed in place. Calling this again with the same definition would
    // evaluate the already evaluated text.
    definition.setGraphData(graphData);
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("post-javascript evaluation:" + graphData);
    }
    // The engine is checked only after evaluation, so the script runs even when no engine is
    // present.
    if (jViewsChartsFactory != null) {
      return jViewsChartsFactory.getChartObjectInternal(definition, graphData);
    }
    else {
      throw new IllegalStateException("No charting engines found...Suspect a license problem.");
    }
  }

  /**
   * Delegates to the concrete ChartFactory implementation and returns a resulting ChartObject that is not evaluated.
   */
  public ChartObject getRawChartObject(ChartDef definition) {
    String graphData = definition.getGraphData();
    if (jViewsChartsFactory != null) {
      return jViewsChartsFactory.getChartObjectInternal(definition, graphData);
    }
    else {
      throw new IllegalStateException("No charting engines found...Suspect a license problem.");
    }
  }

  //To be overriden by "concrete" factories
  protected ChartObject getChartObjectInternal(ChartDef chartDef, String css) {
    // Requests always go through jViewsChartsFactory, so only the reflectively loaded subclass is
    // reached here.
    throw new UnsupportedOperationException();
  }

  /**
   * Converts the specified NetCharts definition into CSS for UI Charts.
   */
  public String convert(String text, boolean comments, boolean stats) throws Exception {
    return NetChartsConverterTool.convert(text, comments, stats);
  }

  /**
   * Used for detecting conversion
   */
  public boolean hasCDL(String text) {
    return NetChartsConverterTool.hasCDL(text);
  }
}
