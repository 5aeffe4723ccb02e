package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDLane;

/**
 * View interface of a lane.
 */
public interface BPDViewLane extends BPDViewObject, BPDLane
{
}
