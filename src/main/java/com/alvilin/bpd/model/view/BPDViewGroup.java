package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDGroup;

/**
 * View interface for a BPDGroup.
 */
public interface BPDViewGroup extends BPDViewObject, BPDViewPosition, BPDViewDimension, BPDGroup
{
    /**
     * The name of the "Diagram" property which gives the Parent Diagram object
     * of the child object.
     */
    public static final String PROPERTY_DIAGRAM = "diagram";

    /**
     * Get the lane to which this group belongs.
     * 
     * @return the lane to which this group belongs.
     */
    public BPDViewLane getLane();
}
