package com.alvilin.core.chart;

/**
 * Used as a feature to customize the type of axis generated when displaying
 * charts.
 */
public class ChartAxisFeature implements ChartFeature {
  public static final int AUTO_AXIS = 1;
  public static final int FIXED_AXIS = 2;

  private final int axisType;
  private double minValue;
  private double maxValue;
  private double stepValue;
  
  /**
   * Creates a new axis feature of the given type ({@link #AUTO_AXIS} or {@link #FIXED_AXIS}).
   * @param axisType one of {@link #AUTO_AXIS} or {@link #FIXED_AXIS}.
   */
  public ChartAxisFeature(final int axisType) {
    // With this constructor, min, max and step stay 0.0.
    this.axisType = axisType;
  }
  
  /**
   * Creates a new axis feature of the given type ({@link #AUTO_AXIS} or {@link #FIXED_AXIS}), setting
   * the min, max and step values.  The min/max/step values are only used if {@link #FIXED_AXIS} is passed here.
   * In this case, they are used for the ticks on the axis.
   * @param axisType one of {@link #AUTO_AXIS} or {@link #FIXED_AXIS}.
   */
  public ChartAxisFeature(final int axisType, final double minValue, final double maxValue, final double stepValue) {
    // The values are stored as given, with no check that min is below max or that step is
    // positive.
    this.axisType = axisType;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.stepValue = stepValue;
  }

  public int getAxisType() {
    return axisType;
  }

  public double getMinValue() {
    return minValue;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public double getStepValue() {
    return stepValue;
  }
}
