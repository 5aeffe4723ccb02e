package com.alvilin.bpd.component.flowcomponent.event.model;

import java.util.List;

/**
 * An event component: its type (start, intermediate, end) and its actions (triggers and results).
 */
public interface BPDEvent
{
    public List getEventActions();

    public Integer getEventType();
}
