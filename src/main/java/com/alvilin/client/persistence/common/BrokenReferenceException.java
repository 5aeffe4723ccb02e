package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * A reference whose dependency path cannot be followed (unchecked: most callers resolve references
 * they expect to be whole).
 */
public class BrokenReferenceException extends AlraNoRuntimeException {
    private static final long serialVersionUID = 1L;

    public BrokenReferenceException(String message) {
        super(message);
    }

    public BrokenReferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
