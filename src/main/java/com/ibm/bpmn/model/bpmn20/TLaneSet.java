package com.ibm.bpmn.model.bpmn20;

/**
 * A BPMN 2.0 lane set. After the base element features it has lane (4) and name (5).
 */
public interface TLaneSet extends TBaseElement {
}
