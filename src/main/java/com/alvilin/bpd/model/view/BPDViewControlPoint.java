package com.alvilin.bpd.model.view;

/**
 * A bend point of a flow, optionally in a lane.
 */
public interface BPDViewControlPoint extends BPDViewLocation
{
    public BPDViewFlow getParentFlow();

    public BPDViewLane getLane();
}
