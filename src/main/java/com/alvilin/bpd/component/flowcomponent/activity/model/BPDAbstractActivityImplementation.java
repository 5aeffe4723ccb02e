/*
 * Base for the kinds of activity implementation. Each one is tied to the activity that holds it,
 * reaches its diagram through that activity, and names the XML element it is written to and
 * restored from.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

import java.io.Serializable;

/**
 * Base of an activity's implementation; its element name tells its kind.
 */
public abstract class BPDAbstractActivityImplementation extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDActivityImpl activity;

    protected BPDAbstractActivityImplementation(BPDObjectIdImpl id, BPDActivityImpl activity)
    {
        super(id);
        this.activity = activity;
    }

    public abstract String getElementName();

    public BPDActivityImpl getActivity()
    {
        return activity;
    }

    /**
     * Package-private so that BPDActivityImpl.clone can point a cloned implementation at the
     * cloned activity.
     */
    void setActivity(BPDActivityImpl activity)
    {
        this.activity = activity;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return activity == null ? null : activity.getDiagram();
    }
}
