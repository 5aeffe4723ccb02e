/*
 * Root of a tagging XML document, holding mixed content, namespace prefix and schema location
 * maps, and the single tag element.
 */
package com.ibm.bpmn.model.tagging;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface DocumentRoot extends EObject {

   FeatureMap getMixed();

   EMap<String, String> getXMLNSPrefixMap();

   EMap<String, String> getXSISchemaLocation();

   TagType getTag();

   void setTag(TagType value);

}
