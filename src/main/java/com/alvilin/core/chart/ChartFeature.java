package com.alvilin.core.chart;

/**
 * An aspect of a chart set by name through {@link ChartObject#setFeature}: an axis, a label, a
 * color table.
 */
public interface ChartFeature {
}
