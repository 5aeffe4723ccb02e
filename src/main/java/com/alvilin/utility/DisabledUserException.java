package com.alvilin.utility;

import com.alvilin.core.AlraNoException;

/**
 * Raised when a disabled user tries to sign in.
 */
public class DisabledUserException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public DisabledUserException(String message)
    {
        super(message);
    }
}
