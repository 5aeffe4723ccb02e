package com.alvilin.core.chart;

import java.util.List;

/**
 * Used for storing and retrieving metadata associated with a chart and any limits associated with it.
 */
public interface ChartObjectMetaData {

  /**
   * @return the type of chart
   */
  public ChartType getChartType();

  /**
   * @return the maximum number of data set series a bar chart can handle
   */
  public int getMaxBarSeries();

  /**
   * @return the maximum number of data set series a line chart can handle
   */
  public int getMaxLineSeries();

  /**
   * @return the maximum number of data set series a pie chart can handle
   */
  public int getMaxPieSeries();

  /**
   * @return max number of series allow on a dial chart - either self or combo 
   */
  public int getMaxDialSeries(); 

  /**
   * @return the list of names of all of the features supported by this implementation.
   */
  public List<String> getFeatureList();
}
