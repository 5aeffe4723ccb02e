package com.alvilin.simulation.bpd.worker;

/**
 * An event attached to an activity: a token reaching it leaves along its flows.
 */
public interface AttachedEvent
{
}
