/*
 * Models a node of the process that sits in a lane and takes its behaviour from an activity, event
 * or gateway component. Ports, groups and pre- and post-assignment lists hang off it, and new
 * ports get fresh ids from the factory. The incoming and outgoing checks look a flow up in the
 * diagram and compare its end ids with this object's id. Reading from XML runs through
 * visitChildren, which builds or reuses the component from each child's name. clone gives the copy
 * a new id, no ports or groups, and its own component.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.validators.BPDFlowObjectPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDGroup;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * An event, activity or gateway placed in a lane. What it does is its component; its element
 * holds the component under the component's type name ("Activity", "Event" or "Gateway").
 */
public class BPDFlowObjectImpl extends BPDObjectImpl implements BPDFlowObject, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Package-private; BPDLaneImpl.clone reassigns it so a cloned flow object lies in the cloned
     * lane.
     */
    BPDLaneImpl lane;
    private BPDFlowComponentModel component;
    /**
     * Set in this class only by propertiesFromXML, and written back by propertiesToXML when
     * non-null.
     */
    private String trackingId;
    private List<BPDGroup> groups = new ArrayList<BPDGroup>();
    private List<BPDPort> inputPorts = new ArrayList<BPDPort>();
    private List<BPDPort> outputPorts = new ArrayList<BPDPort>();
    private List preAssignments = new ArrayList();
    private List postAssignments = new ArrayList();

    BPDFlowObjectImpl(BPDObjectIdImpl id, BPDLaneImpl lane)
    {
        super(id);
        this.lane = lane;
    }

    public String getElementName()
    {
        return "flowObject";
    }

    public BPDLaneImpl getLane()
    {
        return lane;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        // A flow object with no lane reports no diagram, and findFlow then finds nothing, so both
        // flow checks return false.
        return lane == null ? null : lane.getDiagram();
    }

    public String getTrackingId()
    {
        return trackingId;
    }

    public BPDFlowComponentModel getComponent()
    {
        return component;
    }

    public void setComponent(BPDFlowComponentModel component) throws BpmnException
    {
        BPDFlowComponentModel oldValue = this.component;
        this.component = component;
        // The event fires after the field is replaced, so listeners reading the object already see
        // the new component.
        firePropertyChange("component", oldValue, component);
    }

    public BPDPort newInputPort() throws BpmnException
    {
        // Each port gets a fresh factory id and this object as its owner; input and output ports
        // are kept in separate lists.
        BPDPort port = new BPDPortImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        inputPorts.add(port);
        return port;
    }

    public BPDPort newOutputPort() throws BpmnException
    {
        BPDPort port = new BPDPortImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        outputPorts.add(port);
        return port;
    }

    /**
     * Live lists: changes that callers make are seen by this object.
     */
    public List getInputPorts()
    {
        return inputPorts;
    }

    public List getOutputPorts()
    {
        return outputPorts;
    }

    /**
     * A gateway splits and joins by its own type; any other flow object follows all its flows.
     */
    public int getSplitType()
    {
        // A null component is not an instance of anything, so it also gives TYPE_AND. For example,
        // a gateway gives its own gateway type for both split and join, while an activity or event
        // gives TYPE_AND.
        return component instanceof BPDGatewayImpl ? ((BPDGatewayImpl) component).getGatewayType() : TYPE_AND;
    }

    public int getJoinType()
    {
        // Join follows the split rule exactly, so the two never differ.
        return getSplitType();
    }

    public boolean hasIncomingFlowWithId(BpmnObjectId id)
    {
        BPDFlowImpl flow = findFlow(id);
        // True only when the diagram has a flow with this id whose target is this object; a flow
        // that only starts here gives false.
        return flow != null && getBpmnId().equals(flow.getTargetId());
    }

    public boolean hasOutgoingFlowWithId(BpmnObjectId id)
    {
        BPDFlowImpl flow = findFlow(id);
        return flow != null && getBpmnId().equals(flow.getSourceId());
    }

    private BPDFlowImpl findFlow(BpmnObjectId id)
    {
        BpmnBusinessProcessDiagram diagram = getDiagram();
        // A diagram of another class, or none at all, yields null, so no flow is ever found then.
        return diagram instanceof BPDBusinessProcessDiagramImpl ? (BPDFlowImpl) ((BPDBusinessProcessDiagramImpl) diagram).getFlow(id) : null;
    }

    public List getPreAssignments()
    {
        return preAssignments;
    }

    public List getPostAssignments()
    {
        return postAssignments;
    }

    public List<BPDGroup> getGroups()
    {
        return groups;
    }

    void addGroup(BPDGroup group)
    {
        // Membership is checked with equals, so adding the same group twice keeps a single entry.
        if (!groups.contains(group))
            groups.add(group);
    }

    void removeGroup(BPDGroup group)
    {
        groups.remove(group);
    }

    protected AbstractPropertyValidator createNameValidator()
    {
        return new BPDFlowObjectPropertyValidator();
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (trackingId != null)
            element.addContent(new Element("trackingId").setText(trackingId));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("trackingId") != null)
            trackingId = XMLHelper.stringFromXML(element.getChild("trackingId"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // Only a component that is a BPDBeanPropertiesImpl is visited, with its component type as
        // the name; any other component is skipped.
        if (component instanceof BPDBeanPropertiesImpl)
            ((BPDBeanPropertiesImpl) component).accept(component.getComponentType(), visitor);
    }

    /**
     * A component element of another type than the current component replaces it.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : element.getChildren())
        {
            Element child = (Element) o;
            // A child whose name equals the current component's type is read into that component,
            // so reading onto an existing object updates it in place. For example, with an
            // activity present, an "Activity" child updates it, while a "Gateway" child replaces
            // it with a new gateway.
            if (component == null || !child.getName().equals(component.getComponentType()))
            {
                // The id is obtained before the name is checked, so it is also taken for children
                // that the final branch then skips.
                BPDObjectIdImpl id = getOrCreateObjectId(child);
                if ("Activity".equals(child.getName()))
                    component = new BPDActivityImpl(id, this);
                else if ("Event".equals(child.getName()))
                    component = new BPDEventImpl(id, this);
                else if ("Gateway".equals(child.getName()))
                    component = new BPDGatewayImpl(id, this);
                else
                    continue;
            }
            ((BPDBeanPropertiesImpl) component).accept(child, visitor);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDFlowObjectImpl clone = (BPDFlowObjectImpl) super.clone();
        // The copy draws a fresh id from the factory instead of keeping the original's.
        clone.bpmnId = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
        // The copy starts with no groups and no ports, while the assignment lists are copied into
        // new lists that hold the same elements.
        clone.groups = new ArrayList<BPDGroup>();
        clone.inputPorts = new ArrayList<BPDPort>();
        clone.outputPorts = new ArrayList<BPDPort>();
        clone.preAssignments = new ArrayList(preAssignments);
        clone.postAssignments = new ArrayList(postAssignments);
        // Only a BPDFlowComponentImpl is cloned and pointed at the copy; any other component stays
        // as super.clone left it.
        if (component instanceof BPDFlowComponentImpl)
        {
            BPDFlowComponentImpl componentClone = (BPDFlowComponentImpl) ((BPDFlowComponentImpl) component).clone();
            componentClone.internalSetFlowObject(clone);
            clone.component = componentClone;
        }
        return clone;
    }
}
