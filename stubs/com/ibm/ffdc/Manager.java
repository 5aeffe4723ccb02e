/*
 * Small working replacement for the application server's first-failure data capture: a captured
 * failure is written to the "com.ibm.ffdc" log with its source, probe id and the objects given.
 */
package com.ibm.ffdc;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Manager
{
    private static final Logger logger = Logger.getLogger("com.ibm.ffdc");

    public static class Ffdc
    {
        public static void log(Throwable failure, Object source, String sourceId, String probeId)
        {
            log(failure, source, sourceId, probeId, null);
        }

        public static void log(Throwable failure, Object source, String sourceId, String probeId, Object[] objects)
        {
            logger.log(Level.WARNING, "FFDC " + sourceId + ":" + probeId + " in " + source
                + (objects == null ? "" : " " + Arrays.toString(objects)), failure);
        }
    }
}
