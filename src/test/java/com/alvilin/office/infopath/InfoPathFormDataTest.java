/*
 * Serializes an InfoPathFormData with Java object streams and reads it back. The template version,
 * the schema document's URI and its content must all survive the trip. The schema is parsed from a
 * small XSD string and given an explicit document URI first.
 */
package com.alvilin.office.infopath;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class InfoPathFormDataTest {

    @Test
    public void schemasSurviveSerialization() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the xsd prefix resolve to the XML Schema namespace.
        f.setNamespaceAware(true);
        Document schema = f.newDocumentBuilder().parse(new ByteArrayInputStream(
            "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'><xsd:element name='order'/></xsd:schema>".getBytes("UTF-8")));
        // Parsing from a byte stream leaves the document URI unset, so it is set here to give the
        // round trip something to check.
        schema.setDocumentURI("urn:form/order.xsd");
        InfoPathFormData data = new InfoPathFormData();
        data.setTemplateVersion("1.0.0.7");
        data.setRootSchemaElement("order");
        data.setSchemas(new Document[] {schema});

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(data);
        out.close();
        InfoPathFormData copy = (InfoPathFormData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("1.0.0.7", copy.getTemplateVersion());
        Document restored = copy.getSchemas()[0];
        assertEquals("urn:form/order.xsd", restored.getDocumentURI());
        // getFirstChild is an Element only because the source string has no whitespace between the
        // tags.
        assertEquals("order", ((org.w3c.dom.Element) restored.getDocumentElement().getFirstChild()).getAttribute("name"));
    }
}
