package com.alvilin.data;

import java.io.Serializable;

/**
 * The result of running the SQL of a manual report, returned by the client services.
 */
public class CreateManualReportData implements Serializable {

    private static final long serialVersionUID = 1L;
}
