package com.alvilin.core.chart.jviews;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.chart.ChartDataSerie;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.renderer.IlvPieChartRenderer;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;
import ilog.views.util.cssbeans.IlvCSSBeans;
import ilog.views.util.styling.IlvStylingException;

import java.util.Arrays;
import java.util.List;

/**
 * A chart whose style sheet ("chart { property: value; }") can give category labels and sample
 * series, and which shows either the series added to it or, on request, the sample series. Each
 * serie becomes a data set drawn by a bar, line or pie renderer: by its type, or for a plain data
 * serie by the chart's rendering type.
 */
public class EnhancedJViewsChart extends IlvChart {

  private final List<ChartDataSerie> series = CollectionsFactory.newArrayList();

  private ChartDataSerie labelSerie;

  private String[] labels;

  private ChartDataSerie[] sampleSeries;

  private boolean displaySampleData;

  public void setStyleSheet(String css) throws IlvStylingException {
    new IlvCSSBeans().applyStyleSheet(this, "chart", css);
  }

  /** A LABEL_SERIES gives the category labels; any other serie is shown in order. */
  public void addDataSeries(ChartDataSerie serie) {
    if (serie.getSerieType() == ChartDataSerie.LABEL_SERIES) {
      labelSerie = serie;
    } else {
      series.add(serie);
    }
    rebuild();
  }

  public boolean isDisplaySampleData() {
    return displaySampleData;
  }

  public void setDisplaySampleData(boolean displaySampleData) {
    this.displaySampleData = displaySampleData;
    rebuild();
  }

  public String[] getLabels() {
    return labels;
  }

  public void setLabels(String[] labels) {
    this.labels = labels;
    rebuild();
  }

  public String getLabels(int index) {
    return labels[index];
  }

  public void setLabels(int index, String label) {
    labels[index] = label;
    rebuild();
  }

  public ChartDataSerie[] getSampleSeries() {
    return sampleSeries;
  }

  public void setSampleSeries(ChartDataSerie[] sampleSeries) {
    this.sampleSeries = sampleSeries;
    rebuild();
  }

  public ChartDataSerie getSampleSeries(int index) {
    return sampleSeries[index];
  }

  public void setSampleSeries(int index, ChartDataSerie serie) {
    sampleSeries[index] = serie;
    rebuild();
  }

  /** The first y axis. */
  public IlvAxis getYAxis1() {
    return getYAxis(0);
  }

  /** Takes the data range of the given axis for the first y axis. */
  public void setYAxis1(IlvAxis axis) {
    getYAxis(0).setDataRange(axis.getDataMin(), axis.getDataMax());
  }

  @Override
  public void setRenderingType(int renderingType) {
    super.setRenderingType(renderingType);
    rebuild();
  }

  /** Turns the shown series into data sets and renderers. */
  private void rebuild() {
    removeRenderers();
    getDataSource().clear();
    List<ChartDataSerie> shown = displaySampleData
        ? (sampleSeries == null ? CollectionsFactory.<ChartDataSerie>newArrayList() : Arrays.asList(sampleSeries))
        : series;
    String[] categories = labels;
    if (!displaySampleData && labelSerie != null) {
      categories = new String[labelSerie.getSerieData().size()];
      for (int i = 0; i < categories.length; i++) {
        categories[i] = String.valueOf(labelSerie.getSerieData().get(i));
      }
    }
    IlvChartRenderer[] renderers = new IlvChartRenderer[ChartDataSerie.LINE_SERIES + 1];
    for (ChartDataSerie serie : shown) {
      List data = serie.getSerieData();
      double[] x = null;
      double[] y = new double[data.size()];
      for (int i = 0; i < y.length; i++) {
        Object value = data.get(i);
        if (value instanceof List) {
          if (x == null) {
            x = new double[y.length];
            for (int j = 0; j < i; j++) {
              x[j] = j;
            }
          }
          x[i] = toDouble(((List) value).get(0));
          y[i] = toDouble(((List) value).get(1));
        } else {
          if (x != null) {
            x[i] = i;
          }
          y[i] = toDouble(value);
        }
      }
      IlvDataSet dataSet = new IlvDataSet(serie.getSerieName(), x, y, categories);
      getDataSource().addDataSet(dataSet);
      int kind = getRendererKind(serie.getSerieType());
      if (renderers[kind] == null) {
        renderers[kind] = kind == ChartDataSerie.BAR_SERIES ? new IlvBarChartRenderer()
            : kind == ChartDataSerie.PIE_SERIES ? new IlvPieChartRenderer()
            : new IlvPolylineChartRenderer(getRenderingType() != 6);
        addRenderer(renderers[kind]);
      }
      renderers[kind].addDataSet(dataSet);
    }
  }

  /** BAR_SERIES, LINE_SERIES or PIE_SERIES; other series follow the rendering type. */
  private int getRendererKind(int serieType) {
    if (serieType == ChartDataSerie.BAR_SERIES || serieType == ChartDataSerie.LINE_SERIES
        || serieType == ChartDataSerie.PIE_SERIES) {
      return serieType;
    }
    switch (getRenderingType()) {
      case 10:
        return ChartDataSerie.PIE_SERIES;
      case 3:
      case 4:
      case 5:
      case 6:
      case 11:
      case 18:
      case 19:
        return ChartDataSerie.LINE_SERIES;
      default:
        return ChartDataSerie.BAR_SERIES;
    }
  }

  private static double toDouble(Object value) {
    return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
  }
}
