package com.alvilin.core.chart;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;
import java.util.Map;

/**
 * Base class for all charts which handles data series and label management. Sub
 * classes should then just worry about implementing <code>displayImage()</code>.
 */
public abstract class AbstractChartObject implements ChartObject {

  private final ChartDef def;

  //the series to be displayed in this chart
  private final List<ChartDataSerie> series = CollectionsFactory.newArrayList();

  //the labels to be assigned to the independent axis of the serie data
  private ChartDataSerie labels = null;

  /**
   * Keyed by feature name, so setting the same name again replaces the earlier value.
   */
  private final Map<String, ChartFeature> features = CollectionsFactory.newHashMap();

  // (optional) name of the javascript function to call on mouse over
  private String mouseOverFunctionName;

  // (optional) name of the javascript function to call on mouse out
  private String mouseOutFunctionName;

  public AbstractChartObject(ChartDef definition) {
    def = definition;
  }

  public void setLabelSerie(ChartDataSerie labels) {
    // A null argument fails here with a NullPointerException. Only a serie typed LABEL_SERIES is
    // accepted, so data series cannot become axis labels.
    if (labels.getSerieType() != ChartDataSerie.LABEL_SERIES) {
      throw new ChartException("Label serie has to be of type Label serie");
    }
    this.labels = labels;
  }

  public void addSerie(int idx, ChartDataSerie serie) {
    // Inserts rather than replaces: idx may run from 0 to the current count, and later series
    // shift up by one.
    series.add(idx, serie);
  }

  public void removeSerie(int idx) {
    series.remove(idx);
  }

  public ChartDataSerie getSerie(int idx) {
    return series.get(idx);
  }

  public int getSerieCount() {
    return series.size();
  }

  public ChartDataSerie getLabelSerie() {
    return labels;
  }

  public void setFeature(String feature, ChartFeature value) {
    features.put(feature, value);
  }

  public ChartDef getDefinition() {
    return def;
  }

  /**
   * Returns the live list, not a copy, so changes made by subclasses alter the chart's series.
   */
  protected List<ChartDataSerie> getSeries() {
    return series;
  }

  protected ChartDataSerie getLabels() {
    return labels;
  }

  protected Map<String, ChartFeature> getFeatures() {
    return features;
  }

  public void setMouseFunctionNames(String mouseOver, String mouseOut) {
    mouseOverFunctionName = mouseOver;
    mouseOutFunctionName = mouseOut;
  }

  public String getMouseOverFunctionName() {
    return mouseOverFunctionName;
  }

  public String getMouseOutFunctionName() {
    return mouseOutFunctionName;
  }
}
