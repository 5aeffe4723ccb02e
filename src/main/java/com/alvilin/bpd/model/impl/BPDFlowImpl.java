/*
 * Models a connection between two flow objects of a diagram. It stores only the ids of its two
 * ends and resolves them through the diagram on each request. Its bend points are control points:
 * new ones get fresh ids from the factory, and ones read back from XML are rebuilt with their
 * saved ids through a restore hook in visitChildren. The end ids travel as "source" and "target"
 * child elements. clone gives the copy its own bend points rather than sharing the original's.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewFlow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A flow from a source flow object to a target flow object, with its bend points.
 */
public class BPDFlowImpl extends BPDObjectImpl implements BPDViewFlow, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDBusinessProcessDiagramImpl diagram;
    /**
     * Ids rather than object references; getSource and getTarget look them up in the diagram every
     * call.
     */
    private BpmnObjectId sourceId;
    private BpmnObjectId targetId;
    private List<BPDControlPointImpl> controlPoints = new ArrayList<BPDControlPointImpl>();

    BPDFlowImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram)
    {
        super(id);
        this.diagram = diagram;
    }

    public String getElementName()
    {
        return "flow";
    }

    public BPDBusinessProcessDiagramImpl getDiagram()
    {
        return diagram;
    }

    public BpmnObjectId getSourceId()
    {
        return sourceId;
    }

    public BpmnObjectId getTargetId()
    {
        return targetId;
    }

    /**
     * Package-private and fires no property change, unlike the bean setters elsewhere in the
     * model.
     */
    void setEnds(BpmnObjectId sourceId, BpmnObjectId targetId)
    {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public BPDFlowObjectImpl getSource()
    {
        // The lookup result is cast, so an object of another class stored under this id throws
        // ClassCastException.
        return (BPDFlowObjectImpl) diagram.findFlowObjectById(sourceId);
    }

    public BPDFlowObjectImpl getTarget()
    {
        return (BPDFlowObjectImpl) diagram.findFlowObjectById(targetId);
    }

    /**
     * This is the live list, so points added to it directly skip the fresh id and parent that
     * addControlPoint gives.
     */
    public List<BPDControlPointImpl> getControlPoints()
    {
        return controlPoints;
    }

    public BPDControlPointImpl addControlPoint(BPDLaneImpl lane, int x, int y)
    {
        BPDControlPointImpl point = new BPDControlPointImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), lane, x, y, this);
        controlPoints.add(point);
        return point;
    }

    public void remove(BPDControlPointImpl controlPoint)
    {
        // The parent is cleared only when the point was in this list, so removing a point of
        // another flow leaves that point alone.
        if (controlPoints.remove(controlPoint))
            controlPoint.internalSetParent(null);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // An end with no id writes no child; on reading, a missing child keeps the current id.
        if (sourceId != null)
            element.addContent(new Element("source").setText(sourceId.getObjectId()));
        if (targetId != null)
            element.addContent(new Element("target").setText(targetId.getObjectId()));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("source") != null)
            sourceId = XMLHelper.bpmnObjectIdFromXML(element.getChild("source"));
        if (element.getChild("target") != null)
            targetId = XMLHelper.bpmnObjectIdFromXML(element.getChild("target"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        visitList("controlPoint", controlPoints, visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        // On restore, the hook builds each point with the id read from XML, parents it to this
        // flow and appends it to the list.
        visitList(element, "controlPoint", controlPoints, new RestoreHook()
        {
            public Object create(BPDObjectIdImpl id, Element e)
            {
                BPDControlPointImpl point = new BPDControlPointImpl(id, BPDFlowImpl.this);
                controlPoints.add(point);
                return point;
            }
        }, visitor);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Whatever super.clone leaves in controlPoints is replaced at once, so adding or removing
        // points on the copy cannot touch the original's list.
        BPDFlowImpl clone = (BPDFlowImpl) super.clone();
        clone.controlPoints = new ArrayList<BPDControlPointImpl>();
        for (BPDControlPointImpl point : controlPoints)
        {
            BPDControlPointImpl pointClone = (BPDControlPointImpl) point.clone();
            // Each copied point is re-parented to the copy so it does not point back at the
            // original flow.
            pointClone.internalSetParent(clone);
            clone.controlPoints.add(pointClone);
        }
        return clone;
    }
}
