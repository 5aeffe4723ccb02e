/*
 * Carries a reference to a resource bundle group that is fixed by the constructor and read back
 * through the single getter.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * A resource bundle group a service uses for its localized texts.
 */
public class ResourceProcessLink implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Final and set only in the constructor, so a null passed there stays null.
     */
    private final Reference<POType.ResourceBundleGroup> resourceBundleGroupId;

    public ResourceProcessLink(Reference<POType.ResourceBundleGroup> resourceBundleGroupId) {
        this.resourceBundleGroupId = resourceBundleGroupId;
    }

    public Reference<POType.ResourceBundleGroup> getResourceBundleGroupId() {
        return resourceBundleGroupId;
    }
}
