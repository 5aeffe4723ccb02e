package com.alvilin.core;

import java.text.MessageFormat;

/**
 * The unchecked counterpart of {@link AlraNoException}.
 */
public class AlraNoRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public AlraNoRuntimeException(String message)
    {
        super(message);
    }

    /** The message is a pattern whose {0}, {1}... take the arguments. */
    public AlraNoRuntimeException(String message, Object[] args)
    {
        super(args == null ? message : MessageFormat.format(message, args));
    }

    public AlraNoRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AlraNoRuntimeException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    /** Returns the throwable itself when it already is one, otherwise wraps it. */
    public static AlraNoRuntimeException asAlraNoRuntimeException(Throwable t)
    {
        if (t instanceof AlraNoRuntimeException) {
            return (AlraNoRuntimeException) t;
        }
        return new AlraNoRuntimeException(t);
    }
}
