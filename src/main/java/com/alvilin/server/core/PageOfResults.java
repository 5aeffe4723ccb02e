package com.alvilin.server.core;

import java.io.Serializable;

/**
 * One page of the messages of the event error queue (EventQueueManager.browseErrorQueue).
 */
public class PageOfResults implements Serializable
{
    private static final long serialVersionUID = 1L;
}
