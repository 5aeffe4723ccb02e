package com.alvilin.bpd.model.runtime;

import java.util.List;

/**
 * A lane of a pool, holding flow objects.
 */
public interface BPDLane extends BPDObject
{
    public List getFlowObjects();
}
