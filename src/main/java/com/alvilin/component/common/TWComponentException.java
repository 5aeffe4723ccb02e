package com.alvilin.component.common;

/**
 * A process item component could not be set up or used.
 */
public class TWComponentException extends Exception
{
    private static final long serialVersionUID = 1L;

    public TWComponentException(String message)
    {
        super(message);
    }

    public TWComponentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
