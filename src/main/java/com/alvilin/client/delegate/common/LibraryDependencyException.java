package com.alvilin.client.delegate.common;

import com.alvilin.core.AlraNoException;

/**
 * A library item cannot be deleted or renamed because other items depend on it.
 */
public class LibraryDependencyException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public LibraryDependencyException(String message)
    {
        super(message);
    }
}
