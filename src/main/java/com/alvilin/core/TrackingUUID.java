package com.alvilin.core;

import java.util.UUID;

/**
 * Unique ids of tracking events.
 */
public final class TrackingUUID
{
    private TrackingUUID()
    {
    }

    public static String getNextTrackingUUID()
    {
        return UUID.randomUUID().toString();
    }
}
