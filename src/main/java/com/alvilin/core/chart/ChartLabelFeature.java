package com.alvilin.core.chart;

/**
 * A text feature of a chart: its title or an axis label.
 */
public class ChartLabelFeature implements ChartFeature {

  private final String text;

  public ChartLabelFeature(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
