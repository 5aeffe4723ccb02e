/*
 * Defines the XML tag and attribute names shared by the serializers, and the two conversion
 * directions between a serialized string and an annotatable model.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;

public interface XMLSerializationHandler {

	/*
	 * Version 1.0: Just WSDLAnnotation
	 */
	String TAG_DATA = "data";
	String TAG_ANNOTATION = "annotation";
	String ATTR_VERSION = "version";
	String ATTR_TYPE = "type";
	
	
	TWAnnotatable getModelFromSerializedForm(String serializedForm);
	String getSerializedFormFromModel(TWAnnotatable model);

	TWAnnotation getDefaultAnnotation();
}
