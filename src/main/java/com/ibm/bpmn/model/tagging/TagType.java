/*
 * A tag element that carries a string value and an id, both settable.
 */
package com.ibm.bpmn.model.tagging;

import org.eclipse.emf.ecore.EObject;

public interface TagType extends EObject {

   String getValue();

   void setValue(String value);

   String getId();

   void setId(String value);

}
