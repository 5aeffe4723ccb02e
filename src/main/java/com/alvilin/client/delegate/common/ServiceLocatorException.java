package com.alvilin.client.delegate.common;

import com.alvilin.core.AlraNoException;

/**
 * A service's home could not be looked up, or its remote object could not be created.
 */
public class ServiceLocatorException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public ServiceLocatorException(Throwable cause)
    {
        super(cause);
    }
}
