/*
 * Exercises the synchronization contexts that load a module's files through a resolver and match
 * authored objects with the UUIDs recorded in companion .cmt2 files. Each test seeds a process
 * app, wraps it in a GlobalSynchronizationContext and, where files are needed, builds a
 * SynchronizationContext over the in-memory Resolver, whose map from URI strings to contents
 * serves the files. The WSDL or XSD context is constructed before the CMT reader whose hrefs point
 * into it. The tests then query operations, parameters and types by index, port type, name or
 * schema component designator. The last test checks that class and process delete requests are
 * kept per object.
 */
package com.ibm.scaservice.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.scaservice.synchronization.CMTSynchronizationContext.OperationInformation;
import com.ibm.scaservice.synchronization.wsdl.ISynchronizationResourceResolver;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.xml.schema.xs.scd.Axis;
import com.alvilin.core.xml.schema.xs.scd.SCD;
import com.alvilin.core.xml.schema.xs.scd.Step;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.xsd.XSDTypeDefinition;
import org.junit.Test;

public class SynchronizationContextTest {

    /**
     * A single-operation WSDL: port type Pay has operation invoke, whose input element wraps one
     * decimal amount and whose output element is empty.
     */
    private static final String WSDL = "<wsdl:definitions name='Pay' targetNamespace='http://SYN/Pay' xmlns:tns='http://SYN/Pay'"
            + " xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<wsdl:types><xs:schema targetNamespace='http://SYN/Pay' elementFormDefault='qualified'>"
            + "<xs:element name='invoke'><xs:complexType><xs:sequence><xs:element name='amount' type='xs:decimal'/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='invokeResponse'><xs:complexType><xs:sequence/></xs:complexType></xs:element></xs:schema></wsdl:types>"
            + "<wsdl:message name='invokeMsg'><wsdl:part name='parameters' element='tns:invoke'/></wsdl:message>"
            + "<wsdl:message name='invokeResponseMsg'><wsdl:part name='parameters' element='tns:invokeResponse'/></wsdl:message>"
            + "<wsdl:portType name='Pay'><wsdl:operation name='invoke'><wsdl:input message='tns:invokeMsg'/>"
            + "<wsdl:output message='tns:invokeResponseMsg'/></wsdl:operation></wsdl:portType></wsdl:definitions>";

    /**
     * A descriptor named Modified with value WLE, spliced into every object definition of both CMT
     * fixtures.
     */
    private static final String WLE = "<descriptor name='Modified'><value value='WLE'/></descriptor>";

    /**
     * The CMT for Pay.wsdl. One object definition's href points at the first operation of the
     * first port type, the other's at the amount element inside invoke. The test expects operation
     * UUID P1 and parameter key P1.amount from these definitions.
     */
    private static final String CMT = "<objectdefinition:ObjectDefinitions xmi:version='2.0' xmlns:xmi='http://www.omg.org/XMI'"
            + " xmlns:objectdefinition='http:///objectdefinition.ecore' uid='CMT_P1'>"
            + "<objectDefinition uid='OP_P1_sync' directSourceLink='//@sourceElement.0' type='http://www.eclipse.org/wsdl/2003/WSDL#Operation'>"
            + WLE + "<objectReference><eObject href='Pay.wsdl#//@ePortTypes.0/@eOperations.0'/></objectReference></objectDefinition>"
            + "<objectDefinition uid='XE_P1.amount' directSourceLink='//@sourceElement.1'>" + WLE
            + "<objectReference><eObject href='Pay.wsdl#//@eTypes/@eExtensibilityElements.0/@schema/invoke;XSDElementDeclaration"
            + "/XSDComplexTypeDefinition/XSDParticle/XSDModelGroup/XSDParticle/amount;XSDElementDeclaration'/></objectReference>"
            + "</objectDefinition>"
            + "<sourceElement uid='SE_P1' targetDefinition='//@objectDefinition.0'/>"
            + "<sourceElement uid='SE_P1.amount' targetDefinition='//@objectDefinition.1'/></objectdefinition:ObjectDefinitions>";

    /**
     * Customer's address element has type Address. The same text is served under two file names so
     * that the lookup order can be checked.
     */
    private static final String XSD = "<xs:schema targetNamespace='http://SYN/bo' xmlns:tns='http://SYN/bo'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema' elementFormDefault='qualified'>"
            + "<xs:complexType name='Customer'><xs:sequence><xs:element name='address' type='tns:Address'/></xs:sequence></xs:complexType>"
            + "<xs:complexType name='Address'><xs:sequence><xs:element name='city' type='xs:string'/></xs:sequence></xs:complexType>"
            + "</xs:schema>";

    /**
     * The CMT for Customer.xsd, with one object definition pointing at the Customer complex type;
     * the test expects UUID C1 from it.
     */
    private static final String XSD_CMT = "<objectdefinition:ObjectDefinitions xmi:version='2.0' xmlns:xmi='http://www.omg.org/XMI'"
            + " xmlns:objectdefinition='http:///objectdefinition.ecore' uid='CMT_C1'>"
            + "<objectDefinition uid='XT_C1' directSourceLink='//@sourceElement.0'>" + WLE
            + "<objectReference><eObject href='Customer.xsd#//Customer;XSDComplexTypeDefinition'/></objectReference></objectDefinition>"
            + "<sourceElement uid='SE_C1' targetDefinition='//@objectDefinition.0'/></objectdefinition:ObjectDefinitions>";

    @Test
    public void authoredOperationsAndParametersCarryTheirUUIDs() throws Exception {
        PersistenceServicesStandIn.install();
        GlobalSynchronizationContext global = new GlobalSynchronizationContext(SystemDataSeed.createProcessApp("Sync", "SYN"));
        Map<String, String> files = new HashMap<String, String>();
        files.put("mem:/SYN/Pay.wsdl", WSDL);
        files.put("mem:/SYN/Pay.cmt2", CMT);
        // The files are registered under the exact URI strings the contexts are built with,
        // because Resolver.createInputStream looks contents up by that string.
        SynchronizationContext context = new SynchronizationContext(global, new Resolver(files));
        // The result is discarded. The WSDL context is constructed for the shared context, before
        // the CMT reader whose hrefs point into Pay.wsdl.
        new WSDLSynchronizationContext(context, null, URI.createURI("mem:/SYN/Pay.wsdl"), null);
        CMTSynchronizationContext cmt = new CMTSynchronizationContext(context, URI.createURI("mem:/SYN/Pay.cmt2"));

        // The port-type map is fetched before the index lookup, so this is the first read. The
        // assertion at the end checks that both reads give the same information.
        Map<Integer, OperationInformation> byPortType = cmt.getOperationInfosByPortType(new QName("http://SYN/Pay", "Pay"));
        OperationInformation operation = cmt.getOperationInformation(0);
        assertEquals("P1", operation.getOperationUUID());
        assertEquals("invoke", operation.getOperationName());
        assertTrue(operation.isPrime());
        assertEquals("amount", operation.getParameterInformation("P1.amount").getParameterName());
        // Key 0 of the port-type map and index 0 must give the same OperationInformation.
        assertEquals("the first read loads the file", operation, byPortType.get(0));

        // The operation looked up by port type QName and operation name must be the same EMF
        // object that the CMT information holds. An unknown port type gives null.
        EObject found = context.getEObject(new SynchOperationObject(new QName("http://SYN/Pay", "Pay"), "invoke"));
        assertEquals(operation.getOperation(), found);
        assertTrue(found instanceof Operation);
        assertNull(context.getEObject(new SynchOperationObject(new QName("http://SYN/Pay", "Other"), "invoke")));
    }

    @Test
    public void authoredTypesCarryTheirUUIDsAndAreFoundAlongADesignator() throws Exception {
        PersistenceServicesStandIn.install();
        GlobalSynchronizationContext global = new GlobalSynchronizationContext(SystemDataSeed.createProcessApp("Types", "TYP"));
        Map<String, String> files = new HashMap<String, String>();
        files.put("mem:/TYP/Customer.xsd", XSD);
        files.put("mem:/TYP/Customer.cmt2", XSD_CMT);
        files.put("mem:/TYP/Copy.xsd", XSD);
        SynchronizationContext context = new SynchronizationContext(global, new Resolver(files));
        // Both files declare the same Customer type, and the order of this list decides which file
        // answers a lookup by name.
        new XSDSynchronizationContext(context, null, Arrays.asList(URI.createURI("mem:/TYP/Customer.xsd"), URI.createURI("mem:/TYP/Copy.xsd")));
        XSDCMTSynchronizationContext cmt = new XSDCMTSynchronizationContext(context, URI.createURI("mem:/TYP/Customer.cmt2"));

        XSDCMTSynchronizationContext.TypeMapInformation type = cmt.getTypeMapInformations().get(0);
        assertEquals("C1", type.getUuid());
        assertEquals(new QName("http://SYN/bo", "Customer"), type.getTypeName());

        QName customer = new QName("http://SYN/bo", "Customer");
        // The designator's steps are Customer's type definition twice, the unnamed sequence, then
        // element address. Resolving it must reach the Address type definition.
        SynchTypeObject address = new SynchTypeObject(customer);
        address.setSCD(new SCD(new Step.Named(Axis.TYPE_DEFINITION, customer), new Step.Named(Axis.TYPE_DEFINITION, customer),
                new Step.Unnamed(Axis.MODEL_GROUP_SEQUENCE), new Step.Named(Axis.ELEMENT, new QName("http://SYN/bo", "address"))));
        assertEquals("Address", ((XSDTypeDefinition) context.getEObject(address)).getName());
        // With no SCD, the type object names Customer itself. Both files declare Customer, and the
        // first listed file must answer.
        EObject first = context.getEObject(new SynchTypeObject(customer));
        assertEquals("the first schema with the type answers", "mem:/TYP/Customer.xsd", first.eResource().getURI().toString());
    }

    @Test
    public void deleteRequestsAreKeptPerObject() throws Exception {
        PersistenceServicesStandIn.install();
        GlobalSynchronizationContext global = new GlobalSynchronizationContext(SystemDataSeed.createProcessApp("Deletes", "DEL"));
        // Bare objects with no ID. The request maps are keyed by these instances, so the same
        // instances retrieve the requests.
        TWClass clazz = new TWClass();
        TWProcess process = new TWProcess();
        // Only the object matters to this test; the other four arguments are passed as null.
        global.addClassDeleteRequest(clazz, null, null, null, null);
        global.addProcessDeleteRequest(process, null, null, null, null);
        assertSame(clazz, global.getClassDeleteRequests().get(clazz).getTWObject());
        assertSame(process, global.getProcessDeleteRequests().get(process).getTWObject());
    }

    /** Serves the files of a module from memory and resolves locations against the referring file. */
    private static class Resolver implements ISynchronizationResourceResolver {
        /**
         * Keys are full URI strings such as mem:/SYN/Pay.wsdl. The map passed in is kept as given,
         * not copied.
         */
        private final Map<String, String> files;

        Resolver(Map<String, String> files) {
            this.files = files;
        }

        /**
         * Resolves systemId against baseLocation with EMF URI.resolve, so Pay.wsdl referred to
         * from mem:/SYN/Pay.cmt2 becomes mem:/SYN/Pay.wsdl. publicId is ignored.
         */
        public String resolveURI(String baseLocation, String publicId, String systemId) {
            return URI.createURI(systemId).resolve(URI.createURI(baseLocation)).toString();
        }

        /**
         * The namespace arrives in resolveURI as publicId, which that method ignores, so only the
         * schema location is used.
         */
        public String resolveSchemaLocation(String baseLocation, String namespaceURI, String schemaLocationURI) {
            return resolveURI(baseLocation, namespaceURI, schemaLocationURI);
        }

        /**
         * A URI that is not in the map gives null instead of throwing. Contents are encoded with
         * the platform default charset, and the fixtures are plain ASCII.
         */
        public InputStream createInputStream(URI uri) {
            String content = files.get(uri.toString());
            return content == null ? null : new ByteArrayInputStream(content.getBytes());
        }

        /**
         * For mem:/SYN/Pay.wsdl the first path segment, SYN, is returned as the project.
         */
        public String getProject(URI contributionURI) {
            return contributionURI.segment(0);
        }

        /**
         * Returns the whole path, for example /SYN/Pay.wsdl, including the project segment.
         */
        public String getFilePath(URI contributionURI) {
            return contributionURI.path();
        }
    }
}
