package com.alvilin.core.util;

import com.alvilin.logger.WLELoggerConstants;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A utility class whereby the application's set of loggers can be modified to disable certain loggers
 * for the current thread. This class has public static methods
 * which are used to setup and tear down the environment in which certain loggers are disabled.
 * The <code>create()</code> method creates the environment. The disabled loggers are specified by
 * specifying a pattern. All loggers whose name contains this pattern are disabled. The <code>create()</code>
 * method returns a <code>DisabledLoggers</code> instance which represents the modified logging environment.
 *
 */
public class DisabledLoggers
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private long forThread;
    private ArrayList<String> loggerNames = new ArrayList<String>();
    private static final String lockBox = "com.alvilin.core.util.DisabledLoggers";

    /**
     * Create the DisabledLoggers context wherein all loggers with names which contain the specified
     * pattern string are disabled.
     *
     * @param pattern the pattern with which to match against logger names. All logger names which
     * contain this pattern are disabled.
     * @return the DisabledLoggers instance which represents the modified logging environment
     */
    public static DisabledLoggers create(String pattern)
    {
        // Filters are keyed by thread id, so only records logged from the calling thread are
        // affected.
        long threadID = Thread.currentThread().getId();
        DisabledLoggers dl = new DisabledLoggers(threadID);
        LogManager lm = LogManager.getLogManager();
        Enumeration<String> e = lm.getLoggerNames();
        while (e.hasMoreElements())
        {
            String name = e.nextElement();
            // Only the logger name is lowercased, so the pattern must be in lower case to match
            // anything.
            if (name.toLowerCase().contains(pattern))
            {
                final Logger logger = Logger.getLogger(name);
                if (logger != null)
                {
                    // Serializes all edits to the filter chains made by create and restore.
                    synchronized (lockBox)
                    {
                        // The new filter wraps whatever filter the logger already had. Repeated
                        // create calls therefore stack filters, each remembering its delegate.
                        final DLFilter dlf = new DLFilter(threadID, logger.getFilter());
                        // setFilter needs logging control permission when a security manager is
                        // present, so it runs privileged.
                        AccessController.doPrivileged(new PrivilegedAction<Void>()
                        {
                            @Override
                            public Void run()
                            {
                                logger.setFilter(dlf);
                                return null;
                            }
                        });
                        // Only names that actually received a filter are recorded, and restore
                        // later walks exactly this list.
                        dl.add(name);
                    }
                }
            }
        }
        return dl;
    }

    /**
     * Restore the environment to the way it was prior to the call to <code>create()</code>
     *
     * @param dl the instance of the DisabledLoggers object that was returned by <code>create()</code>.
     */
    public static void restore(DisabledLoggers dl)
    {
        if (dl != null)
        {
            Iterator<String> it = dl.iterator();
            while (it.hasNext())
            {
                String name = it.next();
                Logger logger = Logger.getLogger(name);
                if (logger != null)
                {
                    synchronized (lockBox)
                    {
                        Filter f = logger.getFilter();
                        DLFilter prev = null;
                        boolean found = false;
                        // Walks the chain of DLFilters until the first filter for this thread, or
                        // until a filter that is not a DLFilter. At most one layer per logger name
                        // is removed per restore.
                        while ((f instanceof DisabledLoggers.DLFilter) && !found)
                        {
                            DisabledLoggers.DLFilter dlf = (DisabledLoggers.DLFilter)f;
                            // Matching is by thread id, not by instance. The outermost filter for
                            // this thread is removed, even one installed by a later create on the
                            // same thread.
                            if (dlf.forThread == dl.forThread)
                            {
                                found = true;
                                if (prev == null)
                                {
                                    // The matched filter is at the head of the chain, so its
                                    // delegate becomes the logger's filter.
                                    final Logger target = logger;
                                    final Filter restored = dlf.delegate;
                                    AccessController.doPrivileged(new PrivilegedAction<Void>()
                                    {
                                        @Override
                                        public Void run()
                                        {
                                            target.setFilter(restored);
                                            return null;
                                        }
                                    });
                                }
                                else
                                {
                                    // The matched filter is inside the chain, so it is spliced out
                                    // by linking around it.
                                    prev.delegate = dlf.delegate;
                                }
                            }
                            prev = dlf;
                            f = dlf.delegate;
                        }
                    }
                }
            }
        }
    }

    private DisabledLoggers(long forThread)
    {
        this.forThread = forThread;
    }

    /**
     * Add a logger to the list of loggers to disable
     *
     * @param loggerName the name of a logger to disable
     */
    public void add(String loggerName)
    {
        loggerNames.add(loggerName);
    }

    /**
     * Returns an iterator on the set of disabled logger names.
     *
     * @return an iterator on the set of disabled logger names.
     */
    public Iterator<String> iterator()
    {
        return loggerNames.iterator();
    }

    static class DLFilter implements Filter
    {
        long forThread;
        Filter delegate;

        public DLFilter(long forThread, Filter delegate)
        {
            this.forThread = forThread;
            this.delegate = delegate;
        }

        @Override
        public boolean isLoggable(LogRecord record)
        {
            // On the owning thread, the logger's previous filter is bypassed. Records pass only
            // when this class's own logger is enabled at FINE.
            if (Thread.currentThread().getId() == forThread)
            {
                if (logger.isLoggable(Level.FINE))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (delegate != null)
            {
                // Other threads see the original filtering. With no earlier filter, everything
                // passes.
                return delegate.isLoggable(record);
            }
            else
            {
                return true;
            }
        }
    }

}
