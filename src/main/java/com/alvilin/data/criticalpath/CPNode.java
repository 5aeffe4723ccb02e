package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//////////////////////////////////////////////
// class for critical path nodes
//////////////////////////////////////////////

public class CPNode implements Serializable {
	private static final long serialVersionUID = -2082317480002150230L;
	/**
	 * These names mark the synthetic start and end nodes. isSyntheticStart and isSyntheticEnd
	 * compare by name, so a real node given one of these names counts as synthetic.
	 */
	public static final String CP_START_EVENT_NAME = "$$$Critical_Path_Start_Event$$$";
	public static final String CP_END_EVENT_NAME = "$$$Critical_Path_End_Event$$$";
	public static final int NODE_TYPE_OTHER = 0;
	public static final int NODE_TYPE_ACTIVITY = 1;
	public static final int NODE_TYPE_DECISION = 2;
	/**
	 * The type field holds one of these values. Any other value prints as "Other".
	 */
	public static final int NODE_TYPE_SUBACTIVITY = 3; // terminology
														// reversed, but try
														// not to get confused

	public static final int DECISION_TYPE_DATA_BASED = 1;
	/**
	 * decisionType starts at 0, which matches neither constant and prints as "Other".
	 */
	public static final int DECISION_TYPE_EVENT_BASED = 2;

	public String name;
	public String guid;
	public String parent; // usually null, but point to parent (BPD or Process)
							// guid if
							// we are in a subbpd
	public long duration = 0;
	public long est = 0; // earliest start time
	public long lst = 0; // latest start time
	public long eet = 0; // earliest end time
	public long let = 0; // latest end time
	public Calendar dueDate;
	public Calendar previousDueDate; // used only for preview
	public String timeScheduleName; // the logical time schedule name
	public String timeZoneName; // the logical time zone name
	public String holidayScheduleName; // the logical holiday schedule name
	public float hoursInDay = 24; // hours in Time Schedule Day, used by preview
	public String dueDateIncrType;
	public int dueDateIncrAmount;
    public int priorityId = -1;
	private boolean isUsingDefaultIncrData = false;
	private boolean isDueDateCalculated = false;

	public int type = NODE_TYPE_OTHER;

	public CPNode(String name, String guid) {
		this.name = name;
		this.guid = guid;
	}

	/**
	 * These lists hold the guids of neighbouring nodes, not the nodes themselves. CPPathData looks
	 * them up in its map and skips any guid it does not find.
	 */
	public ArrayList<String> successors = new ArrayList<String>();
	public ArrayList<String> predecessors = new ArrayList<String>();

	// display
	@Override
	public String toString() {
		return name + " guid=" + guid + " parent=" + parent + " type=" + getTypeString();
	}

	public String getTypeString() {
		if (type == NODE_TYPE_ACTIVITY) {
			return "Activity";
		} else if (type == NODE_TYPE_DECISION) {
			return "Decision(" + getDecisionTypeString() + ")";
		} else if (type == NODE_TYPE_SUBACTIVITY) {
			return "SubBpd";
		} else {
			return "Other";
		}
	}
	
	public String getDecisionTypeString() {
		if (decisionType == DECISION_TYPE_DATA_BASED) {
			return "Data-Based";
		} else if (decisionType == DECISION_TYPE_EVENT_BASED) {
			return "Event-Based";
		} else {
			return "Other";
		}
	}
	
	public boolean isUsingDefaultIncrData() {
		return isUsingDefaultIncrData;
	}

	public void setUsingDefaultIncrData(boolean isUsingDefaultIncrData) {
		this.isUsingDefaultIncrData = isUsingDefaultIncrData;
	}

	public boolean isDueDateCalculated() {
		return isDueDateCalculated;
	}

	public void setDueDateCalculated(boolean isDueDateCalculated) {
		this.isDueDateCalculated = isDueDateCalculated;
	}
	
	public boolean isSyntheticStart() {
		// The name is not null-checked in the constructor, so a null name throws
		// NullPointerException here and in isSynthetic.
		return name.equals(CP_START_EVENT_NAME);
	}
	
	public boolean isSyntheticEnd() {
		return name.equals(CP_END_EVENT_NAME);
	}
	
	public boolean isSynthetic() {
		return isSyntheticStart() || isSyntheticEnd();
	}
	
	// list of out flows from a node
	public List<CPNodeFlow> outFlows;
	// out flow index, used for decisions
	public int outFlowIndexForDecision;
	
	// if this node is part of CP, list of its out flows
	// in which it is a part of CP. Normally one, unless
	// there are several parallel branches and this node
	// is merge gateway
	public List<Integer> outFlowIndexOnCP;
	
	/**
	 * decisionType is read only by getDecisionTypeString and getDecisionOutFlows, and it only
	 * affects flows when type is NODE_TYPE_DECISION.
	 */
	private int decisionType;
	
	// For event-based decisions these out flows are returned
	// by getDecisionOutFlows instead of outFlows, which are kept as well.
	private List<CPNodeFlow> eventBasedDecisionOutFlows; 
	
	public void setDecisionType(int decisionType) {
		this.decisionType = decisionType;
	}
	
	public int getDecisionType() {
		return decisionType;
	}
	
	public void setEventBasedDecisionOutFlows(
			List<CPNodeFlow> eventBasedDecisionOutFlows) {
		this.eventBasedDecisionOutFlows = eventBasedDecisionOutFlows;
	}
	
	public List<CPNodeFlow> getEventBasedDecisionOutFlows() {
		return eventBasedDecisionOutFlows;
	}
	
	/**
	 * This falls back to outFlows unless the node is an event-based decision whose separate list
	 * has been set. The result is null if the chosen list was never assigned.
	 */
	public List<CPNodeFlow> getDecisionOutFlows() {
		return (type == CPNode.NODE_TYPE_DECISION
				&& decisionType == CPNode.DECISION_TYPE_EVENT_BASED 
				&& eventBasedDecisionOutFlows != null) ? 
				eventBasedDecisionOutFlows : outFlows;
	}
	
}
