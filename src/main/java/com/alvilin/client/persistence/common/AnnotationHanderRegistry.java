/*
 * Process-wide map from an annotation type name to the handler that reads and writes it, reached
 * through a lazily created singleton.
 */
package com.alvilin.client.persistence.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnnotationHanderRegistry {
	private static AnnotationHanderRegistry instance = null;
	
	protected Map<String, AnnotationHandler> registry = Collections.synchronizedMap(new HashMap<String, AnnotationHandler>());
	
	
	private AnnotationHanderRegistry() {
	}
	
	public static synchronized AnnotationHanderRegistry getInstance() {
		if ( instance == null ) {
			instance = new AnnotationHanderRegistry();
		}
		return instance;
	}
	
	public AnnotationHandler getHandlerForAnnotationType(String annotationType) {
		return registry.get(annotationType);
	}
	
	public AnnotationHandler registerHandlerForAnnotationType(String annotationType, AnnotationHandler handler) {
		// Registering a type again replaces its handler and returns the previous one, or null if
		// there was none.
		return registry.put(annotationType, handler);
	}
	
}
