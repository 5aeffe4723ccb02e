package com.alvilin.client.persistence.common.mixin;

/**
 * An object with a globally unique id string.
 */
public interface POWithGUID {
    String getGuid();

    void setGuid(String guid);
}
