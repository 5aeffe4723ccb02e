/*
 * Checks handler lookup in XMLSerializationFactory and an annotation round trip. A process of SCA
 * type and a BPDTransferDataHelper get a handler, while a plain TWProcess gets null. The SCA
 * handler turns AnnotationData holding a WSDLAnnotation into a string and back, keeping namespace,
 * port type and operation. Given null, it returns an object with one annotation.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.annotation.TWAnnotatable;

import org.junit.Test;

/** The WSDL annotation of an SCA service survives serialization. */
public class XMLSerializationFactoryTest {
    @Test
    public void wsdlAnnotationRoundTrip() {
        TWProcess sca = new TWProcess();
        // The process type is set before lookup, since the same lookup on a new TWProcess returns
        // null.
        sca.setProcessType(TWProcess.ServiceType.SCA.getType());
        XMLSerializationHandler handler = XMLSerializationFactory.getInstance().getXMLSerializationHandlerForLibraryItem(sca);
        assertNotNull(handler);
        assertNull(XMLSerializationFactory.getInstance().getXMLSerializationHandlerForLibraryItem(new TWProcess()));
        assertNotNull(XMLSerializationFactory.getInstance().getXMLSerializationHandlerForLibraryItem(new BPDTransferDataHelper()));

        AnnotationData data = new AnnotationData();
        WSDLAnnotation annotation = new WSDLAnnotation();
        annotation.setNamespace("http://example.com/svc");
        annotation.setPortTypeName("Claims");
        annotation.setOperationName("submit");
        data.addAnnotation(annotation);
        String xml = handler.getSerializedFormFromModel(data);

        TWAnnotatable back = handler.getModelFromSerializedForm(xml);
        // The first annotation read back casts to WSDLAnnotation, so the concrete class is
        // restored along with its fields.
        WSDLAnnotation read = (WSDLAnnotation) back.getAnnotations().get(0);
        assertEquals("http://example.com/svc", read.getNamespace());
        assertEquals("Claims", read.getPortTypeName());
        assertEquals("submit", read.getOperationName());
        assertEquals("without data the default annotation stands in", 1, handler.getModelFromSerializedForm(null).getAnnotations().size());
    }
}
