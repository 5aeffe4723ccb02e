package com.alvilin.client.persistence.common;

import java.util.EventListener;

/**
 * Told when a child object is added to or removed from a model object.
 */
public interface TWModelObjectStructureChangeListener extends EventListener {
    void objectAdded(TWModelObjectStructureChangeEvent event);

    void objectRemoved(TWModelObjectStructureChangeEvent event);
}
