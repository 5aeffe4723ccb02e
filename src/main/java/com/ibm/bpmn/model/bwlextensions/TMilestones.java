/*
 * Lane set type used for milestones, adding no members of its own.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TLaneSet;

public interface TMilestones extends TLaneSet {
}
