package com.alvilin.core;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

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

    /**
     * The message is a key of the server's messages whose {0}, {1}... take the arguments; a message
     * that is no such key stays as it is.
     */
    public AlraNoRuntimeException(String message, Object[] args)
    {
        super(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), message, args));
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
