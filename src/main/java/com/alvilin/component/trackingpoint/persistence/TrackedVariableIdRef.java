package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Something that refers to a tracked variable by id; the id can be remapped when the tracking
 * group is copied.
 */
public interface TrackedVariableIdRef
{
    public ID<POType.TrackedVariable> getTrackedVariableId();

    public void setTrackedVariableId(ID<POType.TrackedVariable> trackedVariableId);
}
