package com.alvilin.client.persistence.common.mixin;

/**
 * An object that knows when and by whom it was last modified.
 */
public interface ModificationAwarePO {
}
