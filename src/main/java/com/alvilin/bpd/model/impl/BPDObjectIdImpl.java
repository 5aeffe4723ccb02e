package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * String id of a diagram object. Equal to any BpmnObjectId with the same object id string.
 */
public class BPDObjectIdImpl implements BpmnObjectId, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String objectId;

    public BPDObjectIdImpl(String objectId)
    {
        this.objectId = objectId;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public boolean equals(Object o)
    {
        return o instanceof BpmnObjectId && objectId != null && objectId.equals(((BpmnObjectId) o).getObjectId());
    }

    public int hashCode()
    {
        return objectId == null ? 0 : objectId.hashCode();
    }

    public String toString()
    {
        return objectId;
    }
}
