package com.alvilin.bpd.model.bpmn;

import java.util.List;

/**
 * A process diagram: pools holding lanes and flow objects, the flows between them, and groups.
 */
public interface BpmnBusinessProcessDiagram extends BpmnObject
{
    public String getName();

    public List getPools();

    /**
     * Every flow object of every lane of every pool, in that order.
     */
    public List getAllFlowObjects();

    public BpmnGroup getGroup(BpmnObjectId id);
}
