/*
 * EMF object supertype with no members, shared by the cycle-time, literal, reference, risk and
 * value-add property values.
 */
package com.ibm.bpmn.model.bwlextensions;

import org.eclipse.emf.ecore.EObject;

public interface TPropertyValue extends EObject {
}
