package com.alvilin.client.persistence;

/**
 * A named part of a report (page, chart or datasource).
 */
public interface ReportSubObject {
    Report getParent();

    String getName();
}
