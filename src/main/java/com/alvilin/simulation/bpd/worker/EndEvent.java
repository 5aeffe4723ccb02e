package com.alvilin.simulation.bpd.worker;

/**
 * An end event consumes tokens; the instance ends with its last token, or at once if the event
 * terminates or fails it.
 */
public interface EndEvent
{
}
