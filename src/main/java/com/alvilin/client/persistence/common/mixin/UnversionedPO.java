package com.alvilin.client.persistence.common.mixin;

/**
 * An object stored outside any versioning context.
 */
public interface UnversionedPO {
}
