package com.alvilin.logger;

/**
 * Names of the loggers; each logger takes its messages from the WLEPIIMessages bundle.
 */
public interface WLELoggerConstants
{
    String WLE_LOGGER = "com.alvilin.wle";
    String ILOG_LOGGER = "com.alvilin.wle.ilog";
    String OUTBND_WS_LOGGER = "com.alvilin.wle.outbound.webservices";
}
