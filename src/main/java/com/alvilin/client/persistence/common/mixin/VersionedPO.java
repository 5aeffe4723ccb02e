package com.alvilin.client.persistence.common.mixin;

/**
 * An object stored per versioning context.
 */
public interface VersionedPO {
}
