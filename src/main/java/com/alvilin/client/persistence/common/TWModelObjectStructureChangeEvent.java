package com.alvilin.client.persistence.common;

import java.util.EventObject;

/**
 * A child was added to or removed from a model object; the source is that child.
 */
public class TWModelObjectStructureChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public TWModelObjectStructureChangeEvent(Object source) {
        super(source);
    }
}
