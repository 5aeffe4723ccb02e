/*
 * Picks the serialization handler for a library item and, on first use, registers the WSDL
 * annotation handler in the shared registry. SCA processes and BPD transfer helpers get a new
 * WSDLSerializationHandler on each call; all other items get null.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWProcess;

public class XMLSerializationFactory {

	private static XMLSerializationFactory instance = null;

	private XMLSerializationFactory() {
		// This registration lets the serialization handlers find WSDL annotations, so getInstance
		// has to run before annotations are read or written.
		AnnotationHanderRegistry.getInstance().registerHandlerForAnnotationType(
				WSDLAnnotation.ANNOTATION_TYPE, new WSDLAnnotationHandler());
	}
	
	public static synchronized XMLSerializationFactory getInstance() {
		if ( instance == null ) {
			instance = new XMLSerializationFactory();
		}
		return instance;
	}
	
	public XMLSerializationHandler getXMLSerializationHandlerForLibraryItem(AbstractLibraryPO po) {
		if ( po instanceof TWProcess ) {
			TWProcess twProcess = (TWProcess)po;
			switch ( TWProcess.ServiceType.fromDbValue(twProcess.getProcessType()) ) {
			case SCA :
				return new WSDLSerializationHandler();
			default:
				return null;
			}
		} else if ( po instanceof BPDTransferDataHelper ) {
			return new WSDLSerializationHandler();
		} else {
			return null;
		}
	}
}
