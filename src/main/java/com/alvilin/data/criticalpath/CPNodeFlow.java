/*
 * Describes one flow leaving a node by its own bpmnId, the targetBpmnId it leads to and a tracking
 * id. CPNode keeps these in outFlows and in its event-based decision out flows.
 */
package com.alvilin.data.criticalpath;

import java.io.Serializable;

//////////////////////////////////////////////
// class for representing in and out flow of a node 
//////////////////////////////////////////////

public class CPNodeFlow implements Serializable
{

	private static final long serialVersionUID = 4102390573425101923L;
	public String bpmnId;
    public String targetBpmnId;
	public String trackingId;
	
	public CPNodeFlow(String bpmnId, String targetBpmnId, String trackingId)
	{
        this.bpmnId = bpmnId;
        this.targetBpmnId = targetBpmnId;        
        this.trackingId = trackingId;
	}
	
}
