package com.alvilin.core.chart;

/**
 * Thrown when a chart object is given data it cannot use.
 */
public class ChartException extends RuntimeException {

  public ChartException(String message) {
    super(message);
  }
}
