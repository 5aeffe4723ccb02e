/*
 * Models a diagram group: a positioned box that holds a list of flow objects and belongs to one
 * diagram. Membership is kept on both sides, because adding or removing a flow object here also
 * calls addGroup or removeGroup on that flow object. When saved, each member is written as a child
 * element that carries only its object id in a ref attribute. When loaded, each ref is matched
 * against the diagram's flow objects, and the lane of the last match is cached to speed up the
 * next lookup. So the diagram field must be set before propertiesFromXML runs.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.view.BPDViewGroup;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.persistence.common.EventSwitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class BPDGroupImpl extends BPDGroupImplAG implements BPDViewGroup, Serializable
{

	private static final long serialVersionUID = -4765816013093111004L;

	static final String ELEMENT_NAME = "group";

	/**
	 * Owning diagram, set at construction and replaced by internalSetDiagram, which fires no
	 * property change.
	 */
	private BPDBusinessProcessDiagramImpl diagram;

    private List<BPDFlowObject> flowObjects = new ArrayList<BPDFlowObject>();

    /**
     * Lane of the most recently resolved flow object, used only as a search hint by
     * findFlowObject; nothing here clears it.
     */
    private BPDLane currentLane = null;

	BPDGroupImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram)
	{
		super(id);
		this.diagram = diagram;

        // Create locations
        this.position = new BPDLocationImpl(this);
        this.dimension = new BPDSizeImpl(this);
	}

	@Override
	public BpmnBusinessProcessDiagram getDiagram()
	{
		return diagram;
	}

	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	public void remove()
	{
		if (getDiagram() != null)
		{
			((BPDBusinessProcessDiagramImpl)getDiagram()).remove(this);
		}
	}

	/**
	 * Moves the group into another diagram. The move is refused with DIAGRAM_CONTAINS_GROUP if
	 * that diagram already has a group with the same id. Otherwise the group is removed from its
	 * current diagram and added to the new one with events switched off, so listeners see only the
	 * single diagram change fired afterwards.
	 */
	public void setDiagram(BpmnBusinessProcessDiagram diagram) throws BpmnException
	{
		if (diagram.getGroup(getBpmnId()) != null)
		{
			throw new BpmnException("DIAGRAM_CONTAINS_GROUP");
		}
		else
		{
			BpmnBusinessProcessDiagram oldDiagram = getDiagram();
			try
			{
				EventSwitch.off();
				remove();
				((BPDBusinessProcessDiagramImpl)diagram).add(this);
			}
			finally
			{
				// Inside finally so events are turned back on even if remove or add throws.
				EventSwitch.on();
			}
			// oldDiagram was captured before remove, so the event carries both the old and the new
			// owner.
			firePropertyChange("diagram", oldDiagram, getDiagram());
		}
	}

	void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram)
	{
		this.diagram = diagram;
	}

    public List<BPDFlowObject> getFlowObjects()
    {
        return flowObjects;
    }

    /**
     * Ignores null and objects already in the list, so a flow object appears at most once. It also
     * registers this group on the flow object, which must be a BPDFlowObjectImpl for the cast to
     * succeed.
     */
    public void addFlowObject(BPDFlowObject flowObject)
    {
        if (flowObject != null && (!flowObjects.contains(flowObject)))
        {
            flowObjects.add(flowObject);
            ((BPDFlowObjectImpl) flowObject).addGroup(this);
        }
    }

    /**
     * removeGroup is called on the flow object even when it was not in this group's list.
     */
    public void removeFlowObject(BPDFlowObject flowObject)
    {
        if (flowObject != null)
        {
            flowObjects.remove(flowObject);
            ((BPDFlowObjectImpl) flowObject).removeGroup(this);
        }
    }

    /**
     * Unlinks each non-null member from this group before emptying the list, so no flow object
     * keeps a link to a group that no longer lists it.
     */
    public void clearFlowObjects()
    {
		for (BPDFlowObject flowObject : flowObjects)
		{
			if (flowObject != null)
			{
				((BPDFlowObjectImpl) flowObject).removeGroup(this);
			}
		}
        flowObjects.clear();
    }

	/**
	 * Picks the lane that represents the group: the lane of the first member whose component is a
	 * gateway, else the first member's lane, or null when the group is empty. For example, with
	 * members task in lane A then gateway in lane B, the result is lane B.
	 */
	public BPDViewLane getLane()
	{
		// Go through the list of flow objects
		// If one of them is a gateway, return its lane
		for (BPDFlowObject flowObject : getFlowObjects())
		{
			if (flowObject.getComponent() instanceof BPDGateway)
			{
				return (BPDViewLane) flowObject.getLane();
			}
		}
		// Otherwise return the lane of the first element
		if (getFlowObjects().size() > 0)
		{
			return (BPDViewLane) getFlowObjects().get(0).getLane();
		}
		else
		{
			return null;
		}
	}

	@Override
	public void propertiesToXML(Element element)
	{
		super.propertiesToXML(element);

        flowObjectsToXML(element);
	}

	@Override
	public void propertiesFromXML(Element element) throws BpmnException
	{
		super.propertiesFromXML(element);

        flowObjectsFromXML(element);

	}

    /**
     * Writes one flowObject child per member whose ref attribute is that member's object id, in
     * list order.
     */
    protected void flowObjectsToXML(Element parent)
    {

        for (BPDFlowObject flowObject : flowObjects)
        {
            Element element = new Element("flowObject");
            element.setAttribute("ref", flowObject.getBpmnId().getObjectId());
            parent.addContent(element);
        }

    }

    /**
     * Resolves each flowObject child's ref through findFlowObject and adds the match. Refs that
     * match nothing are skipped without error, and addFlowObject drops repeated refs.
     */
    protected void flowObjectsFromXML(Element element) throws BpmnException
    {
        List children = element.getChildren("flowObject");
        if (children != null)
        {
            for (Iterator i = children.iterator(); i.hasNext();)
            {
                Object obj = i.next();
                if (obj instanceof Element)
                {
                    Element el = (Element) obj;
                    String refId = el.getAttributeValue("ref");
                    BPDFlowObject flowObject = findFlowObject(refId);
                    if (flowObject != null)
                    {
                        addFlowObject(flowObject);
                    }
                }
            }
        }
    }

    /**
     * Searches currentLane first, then scans every flow object in the diagram. Members that share
     * a lane are therefore usually found without a full scan. Returns null for a null id or when
     * nothing matches.
     */
    protected BPDFlowObject findFlowObject(String id)
    {
        BPDFlowObject fo = null;
        if (id != null)
        {
            // optimize for flowobject in the same lane (split point)
            if (currentLane != null)
            {
                for (Iterator i = currentLane.getFlowObjects().iterator(); i.hasNext();)
                {
                    Object obj = i.next();
                    if (obj instanceof BPDFlowObject &&
                            id.equals(((BPDFlowObject)obj).getBpmnId().getObjectId()))
                    {
                        fo = (BPDFlowObject) obj;
                        break;
                    }
                }
            }

            if (fo == null)
            {
                for (Iterator i = diagram.getAllFlowObjects().iterator(); i.hasNext();)
                {
                    Object obj = i.next();
                    if (obj instanceof BPDFlowObject && id.equals(((BPDFlowObject) obj).getBpmnId().getObjectId()))
                    {
                        fo = (BPDFlowObject) obj;
                        // remember this for the next search optimization
                        currentLane = (BPDLane)fo.getLane();
                        break;
                    }
                }
            }
        }
        return fo;
    }

	/**
	 * After the copy made by BPDGroupImplAG.clone, the member list is replaced by a new list of
	 * cloned members, so the copy shares neither the list nor its flow objects with this group.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		BPDGroupImpl clone = (BPDGroupImpl) super.clone();

		List<BPDFlowObject> groupsFOs = getFlowObjects();
		List<BPDFlowObject> clonedGroupsFOs = new ArrayList<BPDFlowObject>();
		for (int i=0; i<groupsFOs.size(); i++)
		{
			BPDFlowObjectImpl clonedflowObject = (BPDFlowObjectImpl)((BPDBeanPropertiesWithIdImpl)groupsFOs.get(i)).clone();
			clonedGroupsFOs.add(clonedflowObject);
		}
		clone.flowObjects = clonedGroupsFOs;

		return clone;
	}
}
