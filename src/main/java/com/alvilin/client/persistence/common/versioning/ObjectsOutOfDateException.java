package com.alvilin.client.persistence.common.versioning;

import com.alvilin.core.AlraNoException;

/**
 * A save found that others changed the objects since they were loaded.
 */
public class ObjectsOutOfDateException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    public ObjectsOutOfDateException(String message) {
        super(message);
    }
}
