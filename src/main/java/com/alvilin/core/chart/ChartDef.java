package com.alvilin.core.chart;

import com.alvilin.logger.WLELoggerConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A chart definition is all the information needed to render a chart.
 */
public class ChartDef {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = ChartDef.class.getName();

  //constants for mapping specific drilldowns
  public static final int SERIE_DRILLDOWN = 1;
  public static final int LABEL_DRILLDOWN = 2;

  //constant for creating an "any clicked" drilldown
  public static final int ANY_DRILLDOWN = 3;

  private final String name;
  private String graphData;

  private final Map<String, String> labelDrilldowns = new HashMap<String, String>();
  private final Map<String, String> seriesDrilldowns = new HashMap<String, String>();
  private String anyDrilldown = null;
  /**
   * Charts are embedded unless setEmbedded(false) is called.
   */
  private boolean isEmbedded = true;

    /** true if the report is banned and cannot be displayed.
     */
    private boolean bannedReport;


  /**
   * Construct a definition from a chart name and its graph data.
   * @param name a name used to reference the chart
   * @param graphData the chart definition data
   */
  public ChartDef(String name, String graphData) {
    this.name = name;
    this.graphData = graphData;
    this.bannedReport = false;
  }

  public String getChartName() {
    return name;
  }

  public String getGraphData() {
    return graphData;
  }

  public void setGraphData(String graphData) {
    this.graphData = graphData;
  }

  /**
   * Normal way to set specific href to execute either by a specific series or label,
   * or (if no detailID passed) for any click.
   *
   * @param drilldownType either {@link #LABEL_DRILLDOWN}, {@link #SERIE_DRILLDOWN}, or {@link #ANY_DRILLDOWN}.
   * @param idOrNull identifies which serie or label to set.  If <code>null</code> is passed here, this is interpreted as
   *                 an "any clicked" link.
   * @param encodedHref the link to execute.
   */
  public void addDrilldown(int drilldownType, String idOrNull, String encodedHref) {
    // A null id always sets the "any clicked" link, whatever drilldownType says, and replaces any
    // earlier one.
    if (idOrNull == null) {
      anyDrilldown = encodedHref;
    }
    else if (drilldownType == SERIE_DRILLDOWN) {
      seriesDrilldowns.put(idOrNull, encodedHref);
    }
    else {
      labelDrilldowns.put(idOrNull, encodedHref);
    }
  }

  /**
   * Used to lookup the specific link to execute after one of the pre-defined completion regions are clicked.
   * A serie drilldown takes precedence over a label drilldown, which takes precedence over the "any clicked" one.
   */
  public String getDrillDown(String serie, String label) {
    // Example: with serie "A" and label "Q1" both mapped, clicking A at Q1 returns A's link. The
    // result is null when nothing matches and no "any clicked" link was set.
    String url = seriesDrilldowns.get(serie);
    if (url == null) {
      url = labelDrilldowns.get(label);
    }
    if (url == null) {
      url = anyDrilldown;
    }
    final String METHOD_NAME = "getDrillDown";
    // Guarded so the long message, including both maps, is built only when FINE logging is on.
    if (logger.isLoggable(Level.FINE)) {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDrillDown [" + serie + "," + label + "] == " + url + " (" + seriesDrilldowns + " | " + labelDrilldowns + ")");
    }
    return url;
  }

  public boolean isEmbedded(){
    return isEmbedded;
  }

  public void setEmbedded(boolean embedded){
    isEmbedded = embedded;
  }

    /**
      * @return true if the report is banned and cannot be displayed
      */
    public boolean isBannedReport() {
        return bannedReport;
    }

    /**
      * sets the banned report flag.
      * @param bannedReport true if the report is banned and cannot be displayed
      */
    public void setBannedReport(boolean bannedReport) {
        this.bannedReport = bannedReport;
    }
}
