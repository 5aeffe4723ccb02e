package com.alvilin.core.chart;

import java.awt.Dimension;

/**
 * Implementations of this class should be able to be rendered in a variety of ways.
 */
public interface ChartObject {

  /**
   * Used for getting metadata about this chart.
   * @return an object holding metadata about the chart.
   */
  public ChartObjectMetaData getMetaData();

  /**
   * Used for populating labels for the OX axis
   * @param labels the label serie
   */
  public void setLabelSerie(ChartDataSerie labels);

  /**
   * Adds a serie to be displayed in this chart.
   * @param idx the index of the data series.  A chart may have multiple data series to be displayed.
   * @param serie the data serie to be associated with the data
   */
  public void addSerie(int idx, ChartDataSerie serie);

  /**
   * Removes a series from this chart.
   * @param idx the index of the series to remove
   */
  public void removeSerie(int idx);

  /**
   * Gets a series from this chart.
   * @param idx the index of the series to get
   */
  public ChartDataSerie getSerie(int idx);

  /**
   * Determines the number of series attached to this chart.
   * @return number of series in this chart
   */
  public int getSerieCount();

  /**
   * Returns the label serie
   * @return the label serie
   */
  public ChartDataSerie getLabelSerie();

  /**
   * Used for adding aspects of a chart, like the style of the axis and such.
   * @param feature feature name
   * @param value the value to override in the given feature
   */
  public void setFeature(String feature, ChartFeature value);

  /**
   * Used to specify (optional) javascript function names to call on mouse over or mouse out.
   * @param mouseOver the function to call on mouse over (may be null)
   * @param mouseOut the function to call on mouse out (may be null)
   */
  public void setMouseFunctionNames(String mouseOver, String mouseOut);

  /**
   * Method used to create a display of this chart object based on the given height and width
   * @param size a rectangle associated with the height and width
   * @param checksum check sum
   * @param generateHTML if true, generate the HTML map as well as producing the image
   * @return responses used in drawing
   */
  public ChartDisplayData displayImage(Dimension size, long checksum, boolean generateHTML);
}
