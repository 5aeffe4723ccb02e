package com.alvilin.client.persistence.common.mixin;

/**
 * An object with a description.
 */
public interface DescribedPO {
    String getDescription();

    void setDescription(String description);
}
