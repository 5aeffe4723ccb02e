package com.ibm.bpmn.model.bpmn20;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of every BPMN 2.0 element. Its features are documentation (0), extensionElements (1),
 * id (2) and anyAttribute (3); they are reached through eGet and eSet.
 */
public interface TBaseElement extends EObject {
}
