package com.ibm.bpmn.model.bpmn20;

/**
 * A BPMN 2.0 element that may stand at the top of a definitions document.
 */
public interface TRootElement extends TBaseElement {
}
