/*
 * Holds one named list of chart values together with an integer type code, which chart
 * implementations read as a drawing hint, plus an optional set of pseudo-class strings. The two
 * static converters map between type codes and upper-case pseudo-class names, so a pseudo-class
 * can be turned into a type and passed to setSerieType.
 */
package com.alvilin.core.chart;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Represents a data series for a chart.  This serie has an associated type that {@link ChartObject} implementations should
 * use as a hint in drawing the chart.
 *
 */
public class ChartDataSerie implements Serializable {
  public static final int DATA_SERIES = 1;
  public static final int BAR_SERIES = 2;
  public static final int PIE_SERIES = 3;
  public static final int LINE_SERIES = 4;
  public static final int DIAL_HAND_SERIES = 5;
  public static final int DIAL_SECTOR_SERIES = 6;
  /**
   * LABEL_SERIES has no pseudo-class name, so neither converter recognizes it.
   * AbstractChartObject.setLabelSerie accepts only series of this type.
   */
  public static final int LABEL_SERIES = 99;

  private final List serieData;
  private final String serieName;
  private int serieType;

  /**
   * Stays null until the first addPsuedoClass call, so series without pseudo-classes never
   * allocate a collection.
   */
  private Collection<String> pseudoClasses = null;

  public ChartDataSerie(String serieName, int serieType, List serieData) {
    this.serieData = serieData;
    this.serieName = serieName;
    this.serieType = serieType;
  }

  /**
   * Builds an empty DATA_SERIES whose name is the no-data legend text, localized for the current
   * user's locale.
   */
  public static ChartDataSerie createDefaultChartDataSerie() {
    Locale locale = LocaleUtils.getCurrentUserLocale();
    String noDataLegend = UIMessages.getMessage("chart.legendLabel.noDataAvailable",
      locale, new Object[0]);
    return new ChartDataSerie(noDataLegend, DATA_SERIES, new ArrayList());
  }

  public List getSerieData() {
    return serieData;
  }

  public String getSerieName() {
    return serieName;
  }

  public int getSerieType() {
    return serieType;
  }

  public void setSerieType(int seriesType) {
    this.serieType = seriesType;
  }

  public Collection<String> getPseudoClasses() {
    // Returns an empty immutable list instead of null when nothing was added, so callers cannot
    // add through the result in that case.
    return pseudoClasses == null ? Collections.<String>emptyList() : pseudoClasses;
  }

  public void addPsuedoClass(String pseudoClass) {
    if (pseudoClasses == null) {
      pseudoClasses = CollectionsFactory.newHashSet();
    }

    pseudoClasses.add(pseudoClass);
  }

  public void removePseudoClass(String pseudoClass) {
    if (pseudoClasses != null) {
      pseudoClasses.remove(pseudoClass);
    }
  }

  /**
   * Matching is exact and case-sensitive: "BAR" gives BAR_SERIES (2), while "bar" or null gives
   * -1.
   */
  public static int psuedoClassToSeriesType(String s) {
    if ("DATA".equals(s)) {
      return DATA_SERIES;
    }
    if ("BAR".equals(s)) {
      return BAR_SERIES;
    }
    if ("PIE".equals(s)) {
      return PIE_SERIES;
    }
    if ("LINE".equals(s)) {
      return LINE_SERIES;
    }
    if ("DIAL_HAND".equals(s)) {
      return DIAL_HAND_SERIES;
    }
    if ("DIAL_SECTOR".equals(s)) {
      return DIAL_SECTOR_SERIES;
    }

    return -1;
  }

  public static String seriesTypeToPseudoClass(int seriesType) {
    switch (seriesType) {
      case DATA_SERIES:
        return "DATA";
      case BAR_SERIES:
        return "BAR";
      case PIE_SERIES:
        return "PIE";
      case LINE_SERIES:
        return "LINE";
      case DIAL_HAND_SERIES:
        return "DIAL_HAND";
      case DIAL_SECTOR_SERIES:
        return "DIAL_SECTOR";
    }
    return null;
  }
}
