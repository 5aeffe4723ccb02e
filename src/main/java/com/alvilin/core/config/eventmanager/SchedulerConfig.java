/*
 * Reads three SQL texts, each from a named child element of the scheduler element.
 */
package com.alvilin.core.config.eventmanager;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The scheduler's settings: the SQL of the blackout behaviours, each a child element's text. */
public class SchedulerConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public SchedulerConfig(Element element)
    {
        super(element);
    }

    public String getBlackoutDeleteTaskQuery()
    {
        // getChildTextTrim strips leading and trailing whitespace, so the SQL may be laid out on
        // indented lines. It returns null when the child element is absent.
        return element.getChildTextTrim("blackout-delete-task-query");
    }

    public String getBlackoutDeleteAllButLastQuery()
    {
        return element.getChildTextTrim("blackout-delete-all-but-last-query");
    }

    public String getBlackoutUpdateTaskStatusQuery()
    {
        return element.getChildTextTrim("blackout-update-task-status-query");
    }
}
