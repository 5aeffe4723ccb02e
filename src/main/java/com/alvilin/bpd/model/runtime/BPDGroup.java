package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnGroup;

import java.util.List;

/**
 * Model interface for BpmnGroup. <br>
 * <br>
 * 
 * A Group represents an arbitrary set of flow objects.
 */
public interface BPDGroup extends BPDObject, BpmnGroup
{
    /**
     * Orientation is a plain int code: 0 is horizontal and 1 is vertical.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;

    public static final int ORIENTATION_VERTICAL = 1;
    
    /**
     * This returns the flow objects currently assigned to this group; the methods below change
     * that set.
     */
    public List<BPDFlowObject> getFlowObjects();
    
    public void addFlowObject(BPDFlowObject flowObject);
    
    public void removeFlowObject(BPDFlowObject flowObject);
    
    public void clearFlowObjects();
}
