package com.alvilin.core.chart;

/**
 * Represents the various types of charts which could be supported
 */
public enum ChartType {
  /**
   * The description is display text and differs from name(): BAR_CHART reads "Bar Chart".
   * UNKNOWN_CHART marks an unsupported type.
   */
  BAR_CHART("Bar Chart"), LINE_CHART("Line Chart"), PIE_CHART("Pie Chart"), RADAR_CHART("Radar Chart"),
  DIAL_CHART("Dial Chart"), COMBO_CHART("Combo Chart"), XY_CHART("XY Chart"), UNKNOWN_CHART("UNKNOWN AND NOT SUPPORTED");

  private final String description;

  ChartType(String description) {
    this.description = description;
  }

  /**
   * @return tag description...not the name of the object
   */
  public String getDescription() {
    return description;
  }
}
