package com.alvilin.api.tracking;

import java.io.Serializable;

/**
 * The outcome of sending tracking definitions to the performance server (ClientServices.sendTrackingDefinitions).
 */
public class LoadResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
