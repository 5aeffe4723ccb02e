/*
 * Plain serializable holder that pairs a BPD instance id with a context node, a flow object id and
 * a display name and description. Values arrive one at a time through the setters with no checks,
 * so any object field may be left null.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

public class BPDInstanceAction implements Serializable {

    private BPDInstanceId instanceId;
    /**
     * A primitive int, so it reads as 0 until setContextNodeId is called.
     */
    private int contextNodeId;
    private BpmnObjectId flowObjectId;
    private String name;
    private String description;

    public BPDInstanceId getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(BPDInstanceId instanceId) {
        this.instanceId = instanceId;
    }

    public int getContextNodeId() {
        return contextNodeId;
    }

    public void setContextNodeId(int contextNodeId) {
        this.contextNodeId = contextNodeId;
    }

    public BpmnObjectId getFlowObjectId() {
        return flowObjectId;
    }

    public void setFlowObjectId(BpmnObjectId flowObjectId) {
        this.flowObjectId = flowObjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String text) {
        this.description = text;
    }
}
