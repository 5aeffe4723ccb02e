/*
 * JAXB-bound diagram model made of one list per kind of element plus width and height attributes.
 * Elements are written in the propOrder sequence, milestones first and links last, and Pool, Lane
 * and LaneHeader use capitalised element names. Each list is created on its first get and returned
 * live, so builders such as the milestone transformer fill the diagram by adding to these lists.
 * There are no list setters.
 */
package com.ibm.bpm.diagram.jview.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDiagram", propOrder = {
    "milestone",
    "pool",
    "lane",
    "laneHeader",
    "group",
    "startEvent",
    "endEvent",
    "intermediateEvent",
    "activity",
    "attachedEvent",
    "attachedEventHalo",
    "gateway",
    "note",
    "labelNode",
    "link"
})
public class TDiagram {

	// Null until its getter runs or JAXB fills it, so code inside this class must not read these
	// fields directly.
	protected List<TMilestone> milestone;
	// These three override their element names with capitalised forms, while the other lists keep
	// their field names.
	@XmlElement(name = "Pool")
	protected List<TPool> pool;
	@XmlElement(name = "Lane")
	protected List<TLane> lane;
	@XmlElement(name = "LaneHeader")
	protected List<TLaneHeader> laneHeader;
	protected List<TGroup> group;
	protected List<TStartEvent> startEvent;
	protected List<TEndEvent> endEvent;
	protected List<TIntermediateEvent> intermediateEvent;
	protected List<TActivity> activity;
	protected List<TAttachedEvent> attachedEvent;
	protected List<TAttachedEventHalo> attachedEventHalo;
	protected List<TGateway> gateway;
	protected List<TNote> note;
	protected List<TLabelNode> labelNode;
	protected List<TLink> link;
	// Optional attributes are held as Integer so they can be absent. adjustMilestoneSize calls
	// intValue on both, so they must be set before it runs.
	@XmlAttribute
	protected Integer diagramWidth;
	@XmlAttribute
	protected Integer diagramHeight;

	// Creates the list on the first call and returns that same instance afterwards, so additions
	// land straight in the model. The other list getters follow the same pattern.
	public List<TMilestone> getMilestone() {
		if (milestone == null) {
			milestone = new ArrayList<TMilestone>();
		}
		return this.milestone;
	}

	public List<TPool> getPool() {
		if (pool == null) {
			pool = new ArrayList<TPool>();
		}
		return this.pool;
	}

	public List<TLane> getLane() {
		if (lane == null) {
			lane = new ArrayList<TLane>();
		}
		return this.lane;
	}

	public List<TLaneHeader> getLaneHeader() {
		if (laneHeader == null) {
			laneHeader = new ArrayList<TLaneHeader>();
		}
		return this.laneHeader;
	}

	public List<TGroup> getGroup() {
		if (group == null) {
			group = new ArrayList<TGroup>();
		}
		return this.group;
	}

	public List<TStartEvent> getStartEvent() {
		if (startEvent == null) {
			startEvent = new ArrayList<TStartEvent>();
		}
		return this.startEvent;
	}

	public List<TEndEvent> getEndEvent() {
		if (endEvent == null) {
			endEvent = new ArrayList<TEndEvent>();
		}
		return this.endEvent;
	}

	public List<TIntermediateEvent> getIntermediateEvent() {
		if (intermediateEvent == null) {
			intermediateEvent = new ArrayList<TIntermediateEvent>();
		}
		return this.intermediateEvent;
	}

	public List<TActivity> getActivity() {
		if (activity == null) {
			activity = new ArrayList<TActivity>();
		}
		return this.activity;
	}

	public List<TAttachedEvent> getAttachedEvent() {
		if (attachedEvent == null) {
			attachedEvent = new ArrayList<TAttachedEvent>();
		}
		return this.attachedEvent;
	}

	public List<TAttachedEventHalo> getAttachedEventHalo() {
		if (attachedEventHalo == null) {
			attachedEventHalo = new ArrayList<TAttachedEventHalo>();
		}
		return this.attachedEventHalo;
	}

	public List<TGateway> getGateway() {
		if (gateway == null) {
			gateway = new ArrayList<TGateway>();
		}
		return this.gateway;
	}

	public List<TNote> getNote() {
		if (note == null) {
			note = new ArrayList<TNote>();
		}
		return this.note;
	}

	public List<TLabelNode> getLabelNode() {
		if (labelNode == null) {
			labelNode = new ArrayList<TLabelNode>();
		}
		return this.labelNode;
	}

	public List<TLink> getLink() {
		if (link == null) {
			link = new ArrayList<TLink>();
		}
		return this.link;
	}

	// Returns null if the attribute was never set or read.
	public Integer getDiagramWidth() {
		return diagramWidth;
	}

	public void setDiagramWidth(Integer value) {
		this.diagramWidth = value;
	}

	public Integer getDiagramHeight() {
		return diagramHeight;
	}

	public void setDiagramHeight(Integer value) {
		this.diagramHeight = value;
	}
}
