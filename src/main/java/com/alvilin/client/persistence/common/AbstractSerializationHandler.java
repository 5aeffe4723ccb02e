/*
 * Converts between an XML string and an AnnotationData model; the string has a data root element
 * holding annotation children. Each annotation element is handed to the handler registered for its
 * type attribute. When reading empty input or input whose root is not data, the model holds only
 * the subclass's default annotation. When writing, null is returned if nothing can be written.
 * Handlers come from the shared AnnotationHanderRegistry, so a type's handler must be registered
 * before either direction can produce its annotations.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.XMLUtilities;
import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

public abstract class AbstractSerializationHandler implements XMLSerializationHandler {

	public TWAnnotatable getModelFromSerializedForm(String serializedForm) {
		AnnotationData model = new AnnotationData();
		// Null or empty input returns a model holding just the default annotation, not an empty
		// model.
		if ( serializedForm == null || serializedForm.isEmpty() ) {
			model.addAnnotation(getDefaultAnnotation());
			return model;
		}

		try {
			Element element = XMLUtilities.stringToElement(serializedForm);
			if ( !TAG_DATA.equals(element.getName()) ) {
				model.addAnnotation(getDefaultAnnotation());
				return model;
			}
			
			List<?> children = element.getChildren(TAG_ANNOTATION);
			@SuppressWarnings("unchecked")
			Iterator<Element> iter = (Iterator<Element>) children.iterator();
			while ( iter.hasNext() ) {
				Element child = iter.next();
				Attribute typeAttr = child.getAttribute(ATTR_TYPE);
				
				// only WSDL annotations are read
				if ( typeAttr == null || !WSDLAnnotation.ANNOTATION_TYPE.equals(typeAttr.getValue()) ) {
					continue;
				}

				AnnotationHandler handler = AnnotationHanderRegistry.getInstance()
				.getHandlerForAnnotationType(typeAttr.getValue());
				if ( handler == null ) {
					continue;
				}
				
				TWAnnotation result = handler.parseAnnotation(child);
				if ( result != null ) {
					model.addAnnotation(result);
				}
			}

		} catch (JDOMException exc) {
			// unparseable input leaves the model with what was read so far
		}
		
		return model;
	}

	public String getSerializedFormFromModel(TWAnnotatable model) {
		// Null is returned for a model that is not AnnotationData, for an empty annotation list,
		// and when no handler produces an element, so callers must treat null as nothing to store.
		if ( !(model instanceof AnnotationData) ) {
			return null;
		}
		List<TWAnnotation> annotations = model.getAnnotations();
		if ( annotations.isEmpty() ) {
			return null;
		}
		
		ArrayList<Element> results = new ArrayList<Element>();
		
		for ( TWAnnotation twAnnotation : annotations ) {
			String annotationType = twAnnotation.getAnnotationType();
			AnnotationHandler handler = AnnotationHanderRegistry.getInstance()
			.getHandlerForAnnotationType(annotationType);
			// A type with no registered handler is skipped silently, so its annotation is dropped
			// from the output.
			if ( handler == null ) {
				continue;
			}
			Element annotation = handler.serializeAnnotation(twAnnotation);
			if ( annotation != null ) {
				results.add(annotation);
			}
		}
		
		if ( results.isEmpty() ) {
			return null;
		}
		
		Element root = new Element(TAG_DATA);
		for ( Element element : results ) {
			root.addContent(element);
		}
		String result = XMLUtilities.getXMLAsString(root);
		return result;
	}

}
