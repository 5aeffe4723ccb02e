package com.alvilin.core;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

/**
 * The checked exception of the product: every service call and most model operations declare it.
 */
public class AlraNoException extends Exception
{
    private static final long serialVersionUID = 1L;

    private String errorCodeString;

    public AlraNoException()
    {
        super();
    }

    public AlraNoException(String message)
    {
        super(message);
    }

    /**
     * The message is a key of the server's messages whose {0}, {1}... take the arguments; a message
     * that is no such key stays as it is.
     */
    public AlraNoException(String message, Object[] args)
    {
        super(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), message, args));
    }

    public AlraNoException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public AlraNoException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    /** The message key that tells callers which error this is, or null. */
    public String getErrorCodeString()
    {
        return errorCodeString;
    }

    public void setErrorCodeString(String errorCodeString)
    {
        this.errorCodeString = errorCodeString;
    }

    /** Returns the throwable itself when it already is one, otherwise wraps it. */
    public static AlraNoException asAlraNoException(Throwable t)
    {
        if (t instanceof AlraNoException) {
            return (AlraNoException) t;
        }
        return new AlraNoException(t);
    }
}
