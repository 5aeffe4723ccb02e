package com.alvilin.core.report;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * What the ad-hoc report wizard chose: where and under which name the report is made, who may see
 * it, the chart layout, the axis labels and the query that gives the chart's data.
 */
public interface ReportAdhocDataProvider {

  /** Builds the query of the report's data. */
  interface Generator {
    String getChartDataSQL();
  }

  VersioningContext getVersioningContext();

  String getReportName();

  ID<POType.UserGroup> getSecurityGroup();

  Reference<POType.Layout> getChartLayout();

  String getAxisX();

  String getAxisY();

  Generator getGenerator();
}
