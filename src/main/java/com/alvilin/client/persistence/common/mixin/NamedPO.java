package com.alvilin.client.persistence.common.mixin;

/**
 * An object with a name.
 */
public interface NamedPO {
    String getName();

    void setName(String name);
}
