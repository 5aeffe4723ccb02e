/*
 * Reads and writes the XML form of a WSDLAnnotation: an annotation element with type and version
 * attributes and up to three text children, named by the annotation's tag constants.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotation;

import org.jdom.Element;

public class WSDLAnnotationHandler implements AnnotationHandler {

	public TWAnnotation parseAnnotation(Element annotationElement) {
		WSDLAnnotation wsdlAnnot = new WSDLAnnotation();
		
		// child elements may be missing; empty values are ignored
		
		String ns = null;
		Element nsElem = annotationElement.getChild(WSDLAnnotation.TAG_NAMESPACE);
		if ( nsElem != null ) {
			ns = nsElem.getText();
		}
		String ptName = null;
		Element ptElem = annotationElement.getChild(WSDLAnnotation.TAG_PORT_TYPE_NAME);
		if ( ptElem != null ) {
			ptName = ptElem.getText();
		}
		String opName = null;
		Element opElem = annotationElement.getChild(WSDLAnnotation.TAG_OPERATION_NAME);
		if ( opElem != null ) {
			opName = opElem.getText();
		}

		
		// Empty text is treated like a missing element, so an empty namespace element reads back
		// as a null namespace rather than an empty string.
		if ( ns != null && !ns.isEmpty() ) {
			wsdlAnnot.setNamespace(ns);
		}
		if ( ptName != null && !ptName.isEmpty() ) {
			wsdlAnnot.setPortTypeName(ptName);
		}
		if ( opName != null && !opName.isEmpty() ) {
			wsdlAnnot.setOperationName(opName);
		}
		
		return wsdlAnnot;
	}

	public Element serializeAnnotation(TWAnnotation twAnnotation) {
		if ( !(twAnnotation instanceof WSDLAnnotation) ) {
			return null;
		}
		
		WSDLAnnotation annotation = (WSDLAnnotation)twAnnotation;
		
		// When all three fields are null nothing is written, and AbstractSerializationHandler then
		// leaves the annotation out. An annotation holding only empty strings is still written,
		// but it reads back with all three fields null.
		if ( annotation.getNamespace() == null &&
			 annotation.getPortTypeName() == null &&
			 annotation.getOperationName() == null ) {
			return null;
		}
		
		Element annotElem = new Element(XMLSerializationHandler.TAG_ANNOTATION);
		annotElem.setAttribute(XMLSerializationHandler.ATTR_TYPE, WSDLAnnotation.ANNOTATION_TYPE);
		// The version attribute is written, but parseAnnotation never reads it, so it has no
		// effect on parsing.
		annotElem.setAttribute(XMLSerializationHandler.ATTR_VERSION, "1.0");
		
		if ( annotation.getNamespace() != null ) {
			Element nsElem = new Element(WSDLAnnotation.TAG_NAMESPACE);
			nsElem.setText(annotation.getNamespace());
			annotElem.addContent(nsElem);
		}
		
		if ( annotation.getPortTypeName() != null ) {
			Element ptElem = new Element(WSDLAnnotation.TAG_PORT_TYPE_NAME);
			ptElem.setText(annotation.getPortTypeName());
			annotElem.addContent(ptElem);
		}
			
		if ( annotation.getOperationName() != null ) {
			Element opElem = new Element(WSDLAnnotation.TAG_OPERATION_NAME);
			opElem.setText(annotation.getOperationName());
			annotElem.addContent(opElem);
		}
		
		return annotElem;
	}

}
