package com.alvilin.client.persistence.common.mixin;

/**
 * An object whose generated artifacts can fall out of date.
 */
public interface POWithBackingArtifacts {
    boolean areBackingArtifactsObsolete();

    void setBackingArtifactsObsolete(boolean obsolete);
}
