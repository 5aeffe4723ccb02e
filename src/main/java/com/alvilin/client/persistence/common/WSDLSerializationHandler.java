/*
 * Serialization handler whose fallback annotation, used for empty or foreign input, is a new empty
 * WSDLAnnotation.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotation;

public class WSDLSerializationHandler extends AbstractSerializationHandler {

	public WSDLSerializationHandler() {
	}

	@Override
	public TWAnnotation getDefaultAnnotation() {
		return new WSDLAnnotation();
	}

}
