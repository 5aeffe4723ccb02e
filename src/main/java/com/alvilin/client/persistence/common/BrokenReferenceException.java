package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoException;

/**
 * A reference whose dependency path cannot be followed.
 */
public class BrokenReferenceException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    public BrokenReferenceException(String message) {
        super(message);
    }

    public BrokenReferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
