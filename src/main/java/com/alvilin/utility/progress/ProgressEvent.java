package com.alvilin.utility.progress;

import java.io.Serializable;

/**
 * How far a task has come: a message and the current step of the total.
 */
public class ProgressEvent implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String message;
    private final int current;
    private final int total;

    public ProgressEvent(String message, int current, int total)
    {
        this.message = message;
        this.current = current;
        this.total = total;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return message + " (" + current + "/" + total + ")";
    }
}
