/*
 * RegistryResourceBuilder parses a query result into a map of RegistryResources keyed by bsrURI,
 * with properties, relationships and a derived WSDL URI. Resources are read from QUERY with
 * loadResources. New XML set with setResourceXMLContent is read with loadRelationship, which adds
 * relationships to the matching resource already in the map.
 */
package com.alvilin.server.eai.wsrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Map;

import org.junit.Test;

public class RegistryResourceBuilderTest {

    /**
     * The second resource's attribute says "old" but its bsrURI property says "svc1"; the tests
     * expect it to be keyed as "svc1".
     */
    private static final String QUERY = "<resources>"
        + "<resource bsrURI='doc1' type='WSDLDocument'><properties>"
        + "<property name='name' value='Orders.wsdl'/><property name='namespace' value='urn:orders'/></properties>"
        + "<relationships><relationship name='importedXSDs' targetBsrURI='xsd1' targetType='XSDDocument'/></relationships>"
        + "</resource>"
        + "<resource bsrURI='old' type='WSDLService'><properties>"
        + "<property name='bsrURI' value='svc1'/><property name='name' value='OrderService'/></properties></resource>"
        + "</resources>";

    @Test
    public void resourcesAndTheirWsdlUrisAreRead() throws Exception {
        RegistryResourceBuilder builder = new RegistryResourceBuilder(QUERY);
        builder.loadResources();
        Map<String, RegistryResource> resources = builder.getRegistryResources();
        assertEquals(2, resources.size());
        RegistryResource doc = resources.get("doc1");
        assertEquals("urn:orders", doc.getNamespace());
        assertEquals("xsd1", doc.getRelationship("importedXSDs").getTargetBsrURI());
        // A WSDL document's URI is its own bsrURI with "?type=relative"; the service, before any
        // relationships are loaded, reports plain "svc1".
        assertEquals("doc1?type=relative", doc.getWSDLBsrURI());
        RegistryResource service = resources.get("svc1");
        assertEquals("OrderService", service.getWsdlServiceName());
        assertEquals("svc1", service.getWSDLBsrURI());
    }

    @Test
    public void relationshipsLoadedLaterJoinTheKnownResource() throws Exception {
        RegistryResourceBuilder builder = new RegistryResourceBuilder(QUERY);
        builder.loadResources();
        builder.setResourceXMLContent("<result><resource bsrURI='svc1'><properties/><relationships>"
            + "<relationship name='document' targetBsrURI='doc1' targetType='WSDLDocument'/></relationships></resource></result>");
        RegistryResource service = builder.loadRelationship("svc1");
        // After the "document" relationship is loaded, the service's WSDL URI becomes
        // "svc1?type=relative".
        assertEquals("svc1?type=relative", builder.getRegistryResource("svc1").getWSDLBsrURI());
        assertEquals("WSDLDocument", service.getRelationship("document").getTargetType());
        // assertSame shows loadRelationship updates and returns the instance already in the map
        // rather than a new one.
        assertSame("with no bsrURI passed, the resource element names it", service, builder.loadRelationship(null));
    }
}
