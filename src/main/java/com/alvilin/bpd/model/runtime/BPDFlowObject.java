package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * Runtime interface for a BpmnFlowObject. <br>
 * <br>
 * 
 * A FlowObject represents any sort of Event, Activity (or Sub-Process), or
 * Gateway. Therefore, this interface does not correspond to any particular BPMN
 * Element.
 */
public interface BPDFlowObject extends BPDObject, BpmnFlowObject
{
    // Split and join types returned by getSplitType() and getJoinType()
    public static final int TYPE_AND = 1;

    /**
     * These are plain int codes (1, 2, 3) rather than an enum, so callers compare by value and the
     * numbers must stay distinct.
     */
    public static final int TYPE_OR = 2;

    public static final int TYPE_XOR = 3;

    String getTrackingId();

    /**
     * Creates a new port on the incoming side of the node and adds it to the
     * node.
     * 
     * @return The newly created Port object.
     */
    abstract BPDPort newInputPort() throws BpmnException;

    /**
     * Creates a new port on the outgoing side of the node and adds it to the
     * node.
     * 
     * @return The newly created Port object
     */
    abstract BPDPort newOutputPort() throws BpmnException;

    /**
     * @return Collection of input ports
     */
    List getInputPorts();

    /**
     * @return Collection of output ports
     */
    List getOutputPorts();

    /**
     * The getter returns the component model, and the setter below may reject one with
     * BpmnException.
     */
    BPDFlowComponentModel getComponent();

    void setComponent(BPDFlowComponentModel component) throws BpmnException;

   
    /**
     * Gets the split type of this flow object.
     * 
     * @return The split type of this flow object.
     */
    public abstract int getSplitType();


    public abstract int getJoinType();

    /**
     * These checks match flows by BPMN object id, not by object identity.
     */
    public abstract boolean hasIncomingFlowWithId(BpmnObjectId id);

    public abstract boolean hasOutgoingFlowWithId(BpmnObjectId id);
    

    /**
     * Pre- and post-assignments are raw Lists, so element types are not enforced by the signature.
     */
    List getPreAssignments();
    List getPostAssignments();
    /**
     * This redeclares clone as public, and it may still throw CloneNotSupportedException.
     */
    Object clone() throws CloneNotSupportedException;
    
    /**
     * 
     * @return A list of BPDGroup objects, representing the groups to which this flow object is assigned.
     */
    public List<BPDGroup> getGroups();
}
