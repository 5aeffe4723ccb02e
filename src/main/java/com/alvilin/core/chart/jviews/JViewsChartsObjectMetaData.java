/*
 * Classifies a JViews chart by its rendering type and records what may be configured for it: a
 * ChartType, the maximum numbers of bar, line, pie and dial series, and the feature keys that
 * apply. All values are computed once in the constructor and never change afterwards.
 * JViewsChartsObject builds it from a sample-data chart and caches it, and the feature keys listed
 * here are ones that JViewsChartsObject reads when building a chart.
 */
package com.alvilin.core.chart.jviews;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.chart.ChartObjectMetaData;
import com.alvilin.core.chart.ChartType;
import com.alvilin.logger.WLELoggerConstants;

import ilog.views.chart.IlvChart;

import java.util.List;
import java.util.logging.Logger;

/**
 * Implementation of {@link ChartObjectMetaData} that works with
 * {@link JViewsChartsObject}
 * 
 */
public class JViewsChartsObjectMetaData implements ChartObjectMetaData
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
      "WLEPIIMessages"); //$NON-NLS-1$

  /**
   * Each limit is 50 when the rendering type supports that kind of series and 0 otherwise.
   */
  private final int maxBarSeries;

  private final int maxLineSeries;

  private final int maxPieSeries;

  private final int maxDialSeries;

  private final ChartType chartType;

  /**
   * Feature keys in insertion order; title always comes first.
   */
  private final List<String> featureList = CollectionsFactory.newArrayList();

  /**
   * @return the chartType
   */
  @Override
  public ChartType getChartType()
  {
    return chartType;
  }

  /**
   * @return the maxBarSeries
   */
  @Override
  public int getMaxBarSeries()
  {
    return maxBarSeries;
  }

  /**
   * @return the maxLineSeries
   */
  @Override
  public int getMaxLineSeries()
  {
    return maxLineSeries;
  }

  /**
   * @return the maxPieSeries
   */
  @Override
  public int getMaxPieSeries()
  {
    return maxPieSeries;
  }

  /**
   * @return the maxDialSeries
   */
  @Override
  public int getMaxDialSeries()
  {
    return maxDialSeries;
  }

  /**
   * @return the featureList
   */
  @Override
  public List<String> getFeatureList()
  {
    return featureList;
  }

  /**
   * @param chart
   */
  JViewsChartsObjectMetaData(final IlvChart chart)
  {
    // Each helper re-reads the rendering type and logs its decision at FINE. For rendering type 6
    // the result is XY_CHART with 50 line series, no bar, pie or dial series, and only the title
    // feature, since the axis and label features go only to bar, combo and line charts.
    chartType = private_getChartType(chart);
    logger.fine("The chartType is " + chartType + " for " + chart);
    maxBarSeries = private_getMaxBarSeries(chart);
    maxLineSeries = private_getMaxLineSeries(chart);
    maxPieSeries = private_getMaxPieSeries(chart);
    maxDialSeries = private_getMaxDialSeries(chart);

    // everyone gets a title
    featureList.add("title"); //$NON-NLS-1$
    if (chartType.equals(ChartType.BAR_CHART)
        || chartType.equals(ChartType.COMBO_CHART)
        || chartType.equals(ChartType.LINE_CHART))
    {
      featureList.add("axis"); //$NON-NLS-1$

      featureList.add("bottomLabel"); //$NON-NLS-1$
      featureList.add("leftLabel"); //$NON-NLS-1$
    }
  }

  /**
   * @param chart
   * @return
   */
  private int private_getMaxBarSeries(final IlvChart chart)
  {
    // Rendering types 0, 1 and 17 (bar) and 16 (combo) allow 50 bar series.
    if (!isBarChart(chart) && !isComboChart(chart))
    {
      return 0;
    }
    return 50;
  }

  /**
   * @param chart
   * @return
   */
  private int private_getMaxLineSeries(final IlvChart chart)
  {
    
    // Line, combo and XY types allow 50 line series, so a combo chart has limits of 50 for both
    // bar and line series.
    if (!isLineChart(chart) && !isComboChart(chart) && !isXYChart(chart) )
    {     
      return 0;
    }
    return 50;
  }

  /**
   * @param chart
   * @return
   */
  private int private_getMaxPieSeries(final IlvChart chart)
  {
    if (isPieChart(chart))
    {
      return 50;
    }
    return 0;
  }

  /**
   * @param chart
   * @return
   */
  private int private_getMaxDialSeries(final IlvChart chart)
  {
    // Dial series get a limit of 0 for every rendering type.
    return 0;
  }

  /**
   * @param chart
   */
  private boolean isBarChart(final IlvChart chart)
  {
    boolean rc = false;
    // These three types, together with 16, are the ones for which JViewsChartsObject forces the Y
    // axis to start at zero.
    switch (chart.getRenderingType())
    {
      case 0:
      case 1:
      case 17:
        rc = true;
        break;
      default:
        rc = false;
        break;
    }
    logger.fine("isBarChart =" + rc + " for " + chart);
    return rc;
  }

  /**
   * @param chart
   * @return
   */
  private boolean isLineChart(final IlvChart chart)
  {
    boolean rc = false;
    switch (chart.getRenderingType())
    {
      case 3:
      case 4:
      case 5:
      case 11:
      case 18:
      case 19:
        rc = true;
        break;
      default:
        rc = false;
        break;
    }
    logger.fine("isLineChart =" + rc + " for " + chart);
    return rc;

  }
  
  /**
   * @param chart
   * @return
   */
  private boolean isXYChart(final IlvChart chart) {
    boolean rc = false;
    switch (chart.getRenderingType())
    {
      case 6:
        rc = true;
        break;
      default:
        rc = false;
    }
    logger.fine("isXYChart =" + rc + " for " + chart);
    return rc;
  }

  /**
   * @param chart
   * @return
   */
  private boolean isPieChart(final IlvChart chart)
  {
    boolean rc = false;
    switch (chart.getRenderingType())
    {
      case 10:
        rc = true;
        break;
      default:
        rc = false;
    }
    logger.fine("isPieChart =" + rc + " for " + chart);
    return rc;

  }

  /**
   * @param chart
   * @return
   */
  private boolean isRadarChart(final IlvChart chart)
  {
    boolean rc = false;
    switch (chart.getRenderingType())
    {
      case 4:
        rc = true;
        break;
      default:
        rc = false;
    }
    logger.fine("isRadarChart =" + rc + " for " + chart);
    return rc;
  }

  /**
   * @param chart
   * @return
   */
  private boolean isComboChart(final IlvChart chart)
  {
    boolean rc = false;
    switch (chart.getRenderingType())
    {
      case 16:
        rc = true;
        break;
      default:
        rc = false;
    }
    logger.fine("isComboChart =" + rc + " for " + chart);
    return rc;

  }

  /**
   * @param chart
   * @return
   */
  private ChartType private_getChartType(final IlvChart chart)
  {
    // The checks run in a fixed order and the first match wins. Order matters only for type 4,
    // which both isLineChart and isRadarChart accept, so type 4 yields LINE_CHART. A type that no
    // check matches, such as 2, gives UNKNOWN_CHART.
    if (isComboChart(chart))
    {
      return ChartType.COMBO_CHART;
    }
    if (isLineChart(chart))
    {
      return ChartType.LINE_CHART;
    }
    if (isBarChart(chart))
    {
      return ChartType.BAR_CHART;
    }
    if (isXYChart(chart)) {
      return ChartType.XY_CHART;
    }
    if (isPieChart(chart))
    {
      return ChartType.PIE_CHART;
    }
    if (isRadarChart(chart))
    {
      return ChartType.RADAR_CHART;
    }
    return ChartType.UNKNOWN_CHART;

  }

  @Override
  public String toString() {
    return "JViewsChartsObjectMetaData [" +  
      ", chartType=" + chartType + ", maxBarSeries=" + maxBarSeries
        + ", maxLineSeries=" + maxLineSeries + ", maxPieSeries="
        + maxPieSeries + ", maxDialSeries=" + maxDialSeries
        + ", featureList=" + featureList + "]";
  }

}
