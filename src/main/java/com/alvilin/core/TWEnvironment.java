package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;

/**
 * Where the code runs. Inside the server process the delegates call the cores of the
 * {@link Registry}; outside it they look the services up through JNDI. The start says which by
 * {@link #setInsideCore(boolean)}; the system property com.alvilin.core.TWEnvironment.insideCore
 * gives the first value.
 */
public final class TWEnvironment
{
    private static volatile boolean insideCore = Boolean.getBoolean(TWEnvironment.class.getName() + ".insideCore");

    private TWEnvironment()
    {
    }

    public static boolean isInsideCore()
    {
        return insideCore;
    }

    public static void setInsideCore(boolean inside)
    {
        insideCore = inside;
    }

    /** The name of the environment, from the settings. */
    public static String getEnvironmentName()
    {
        return TWConfiguration.getInstance().getEnvironmentName();
    }
}
