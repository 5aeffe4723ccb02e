package com.alvilin.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.alvilin.logger.WLELoggerConstants;

/**
 * Records exceptions that the code catches on purpose and goes on from.
 */
public final class ExceptionLogger
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private ExceptionLogger()
    {
    }

    /** Logs the exception at FINEST and otherwise ignores it. */
    public static void ignoreException(Throwable t)
    {
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, ExceptionLogger.class.getName(), "ignoreException", "ignored", t);
        }
    }
}
