package com.alvilin.core.chart;

import java.util.Collection;

/**
 * The colors given to the series of a chart, in order. Each color is text as the chart
 * definitions write it.
 */
public class ChartColorTableFeature implements ChartFeature {

  private final Collection colorTable;

  public ChartColorTableFeature(Collection colorTable) {
    this.colorTable = colorTable;
  }

  public Collection getColorTable() {
    return colorTable;
  }
}
