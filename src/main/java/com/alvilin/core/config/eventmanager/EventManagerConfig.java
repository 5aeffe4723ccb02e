/*
 * Reads the event-manager element and wraps its scheduler child in a new SchedulerConfig on each
 * call.
 */
package com.alvilin.core.config.eventmanager;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The event-manager section of the settings. */
public class EventManagerConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public EventManagerConfig(Element element)
    {
        super(element);
    }

    public SchedulerConfig getScheduler()
    {
        return new SchedulerConfig(child("scheduler"));
    }
}
