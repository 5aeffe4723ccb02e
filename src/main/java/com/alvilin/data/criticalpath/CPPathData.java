/*
 * Pairs the ordered guids of a critical path with a map from guid to CPNode, and resolves every
 * path entry through that map. getProjectedDueDate scans the path from its end and caches a due
 * date. toString prints each path node followed by the predecessors and successors that the map
 * knows. Both methods need path and data set first, through the two-argument constructor or the
 * setters.
 */
package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Critical Path Analyzer Result data
 */
public class CPPathData implements Serializable {
	private static final long serialVersionUID = 3732290858811752549L;
	public CPPathData() {
	}

	public CPPathData(ArrayList<String> path, HashMap<String, CPNode> data) {
		this.path = path;
		this.data = data;
	}

	private ArrayList<String> path;
	private HashMap<String, CPNode> data;

	public ArrayList<String> getPath() {
		return path;
	}

	public void setPath(ArrayList<String> path) {
		this.path = path;
	}

	public HashMap<String, CPNode> getData() {
		return data;
	}

	public void setData(HashMap<String, CPNode> data) {
		this.data = data;
	}

	/**
	 * Due date of the last activity on the path that has a positive duration.
	 */
	private Calendar projectedDueDate = null;

	public Calendar getProjectedDueDate() {
		// The cache is filled only when a match is found; with no match, null is returned and the
		// scan runs again on the next call.
		if (projectedDueDate == null) {
			// Take the path [start, A, B, end], where A is an activity of duration 5 and B one of
			// duration 0. B and end are skipped, and A's due date is returned.
			for (int i = path.size() - 1; i >= 0; i--) {
                String guid = path.get(i);
				CPNode node = data.get(guid);
                if ((node.type == CPNode.NODE_TYPE_ACTIVITY) && (node.duration > 0)) {
					projectedDueDate = node.dueDate;
					break;
				}
			}
		}
		return projectedDueDate;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < path.size(); i++) {
            String guid = path.get(i);
			CPNode node = data.get(guid);
			sb.append("Node=" + node.name + " type=" + node.getTypeString() + " duedate=" + (node.dueDate == null ? "null" : node.dueDate.getTime())
					+ " previousDuedate=" + (node.previousDueDate == null ? "null" : node.previousDueDate.getTime()) + "\n");
			for (int j = 0; j < node.predecessors.size(); j++) {
				guid = node.predecessors.get(j);
				CPNode in = data.get(guid);
				// A neighbour guid that is missing from data is skipped and not printed.
				if (in != null) {
					sb.append("in=" + in.name + " type=" + in.getTypeString() + 
							"\n");
				}
			}
			for (int j = 0; j < node.successors.size(); j++) {
				guid = node.successors.get(j);
				CPNode out = data.get(guid);
				if (out != null) {
					sb.append("out=" + out.name + " type=" + out.getTypeString() +
							"\n");
				}
			}
		}
		return sb.toString();
	}

}
