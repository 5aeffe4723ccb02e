package com.alvilin.bpd.model.impl;

import java.io.Serializable;

/**
 * A named object of the diagram with its own id.
 */
public abstract class BPDObjectImpl extends BPDObjectImplAG implements Serializable
{
    private static final long serialVersionUID = 1L;

    BPDObjectImpl(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String toString()
    {
        return getClass().getSimpleName() + "(" + getBpmnId() + ", " + getName() + ")";
    }
}
