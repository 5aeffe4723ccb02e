/*
 * Holds the flow objects of one lane of a pool and answers the diagram query through the pool. New
 * flow objects get a fresh factory id and an empty name. Flow objects read back from XML are
 * rebuilt through a restore hook with their saved ids.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A lane of a pool, holding flow objects.
 */
public class BPDLaneImpl extends BPDObjectImpl implements BPDViewLane, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Package-private; while it is null, getDiagram returns null.
     */
    BPDPoolImpl pool;
    private List<BPDFlowObjectImpl> flowObjects = new ArrayList<BPDFlowObjectImpl>();

    BPDLaneImpl(BPDObjectIdImpl id, BPDPoolImpl pool)
    {
        super(id);
        this.pool = pool;
    }

    public String getElementName()
    {
        return "lane";
    }

    public BPDPoolImpl getPool()
    {
        return pool;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return pool == null ? null : pool.getDiagram();
    }

    public List getFlowObjects()
    {
        return flowObjects;
    }

    public BPDFlowObjectImpl createFlowObject()
    {
        BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        // Given an empty string rather than left unset, before the object is added to the list.
        flowObject.setName("");
        flowObjects.add(flowObject);
        return flowObject;
    }

    public void remove(BPDFlowObjectImpl flowObject)
    {
        // Removes by equals; the removed object keeps its reference to this lane.
        flowObjects.remove(flowObject);
    }

    protected AbstractPropertyValidator createNameValidator()
    {
        return new BPDLaneNameValidator();
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        visitList("flowObject", flowObjects, visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        visitList(element, "flowObject", flowObjects, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                // Restored flow objects keep the id read from XML instead of drawing a new one
                // from the factory.
                BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(id, BPDLaneImpl.this);
                flowObjects.add(flowObject);
                return flowObject;
            }
        }, visitor);
    }

    /**
     * The copy gets its own flow objects, each a clone that lies in the copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        BPDLaneImpl clone = (BPDLaneImpl) super.clone();
        clone.flowObjects = new ArrayList<BPDFlowObjectImpl>();
        for (BPDFlowObjectImpl flowObject : flowObjects)
        {
            BPDFlowObjectImpl flowObjectClone = (BPDFlowObjectImpl) flowObject.clone();
            // Without this, each cloned flow object would still report the original lane and reach
            // the diagram through it.
            flowObjectClone.lane = clone;
            clone.flowObjects.add(flowObjectClone);
        }
        return clone;
    }
}
