/*
 * Contract for turning one annotation XML element into an annotation object and back.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotation;

import org.jdom.Element;

public interface AnnotationHandler {

	TWAnnotation parseAnnotation(Element annotationElement);
	
	Element serializeAnnotation(TWAnnotation twAnnotation);
	
}
