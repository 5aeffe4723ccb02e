package com.alvilin.server.scheduler;

import java.io.Serializable;

/**
 * A task handed to the event manager for scheduling.
 */
public class ScheduledTask implements Serializable {
    private static final long serialVersionUID = 1L;
}
