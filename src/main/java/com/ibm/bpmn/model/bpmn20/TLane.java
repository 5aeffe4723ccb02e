package com.ibm.bpmn.model.bpmn20;

/**
 * A BPMN 2.0 lane. After the base element features it has partitionElement (4), flowNodeRef (5),
 * childLaneSet (6), name (7) and partitionElementRef (8).
 */
public interface TLane extends TBaseElement {
}
