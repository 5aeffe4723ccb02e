/*
 * Logs SEVERE or WARNING records whose message is a bundle key, and formats a key's message by
 * hand through getMessage.
 */
package com.alvilin.utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logs messages that are keys of the logger's resource bundle.
 */
public final class WLELoggerUtils
{
    private WLELoggerUtils()
    {
    }

    public static void logError(Logger logger, String key, Object[] args, Throwable t)
    {
        log(logger, Level.SEVERE, key, args, t);
    }

    public static void logWarning(Logger logger, String key, Object[] args, Throwable t)
    {
        log(logger, Level.WARNING, key, args, t);
    }

    /** The text of a message of the logger's bundle with its arguments; the key itself when it is unknown. */
    public static String getMessage(Logger logger, String key, Object[] args)
    {
        String pattern = key;
        ResourceBundle bundle = logger.getResourceBundle();
        if (bundle != null) {
            try {
                pattern = bundle.getString(key);
            } catch (MissingResourceException e) {
                pattern = key;
            }
        }
        // Formatting only with arguments leaves a pattern without arguments as it is; with them,
        // "Item {0} failed" and {"x"} give "Item x failed".
        return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }

    private static void log(Logger logger, Level level, String key, Object[] args, Throwable t)
    {
        // Skips building the record when the level is off.
        if (!logger.isLoggable(level)) {
            return;
        }
        // The key stays the message; the parameters and bundle travel with the record so a
        // handler's formatter can look it up and fill it in.
        LogRecord record = new LogRecord(level, key);
        record.setParameters(args);
        record.setThrown(t);
        // Set by hand because the record is built here rather than by the logger.
        record.setLoggerName(logger.getName());
        record.setResourceBundle(logger.getResourceBundle());
        record.setResourceBundleName(logger.getResourceBundleName());
        logger.log(record);
    }
}
