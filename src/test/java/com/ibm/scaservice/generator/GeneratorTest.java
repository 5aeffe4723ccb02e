/*
 * Tests the WSDL, schema and correlation model generator on processes and BPDs saved into a
 * freshly seeded process app. For a process, it writes the generated schema and WSDL into an
 * in-memory file map and reloads the WSDL through EMF's WSDL and XSD resources, so that the
 * operation and the parameter's complex type resolve across the two files. It then checks the uid
 * pattern of the correlation model. For BPDs, it checks the extra OneWay port type, the
 * async-suffixed uids, and that parameters survive an export and overlay round trip. A schema test
 * checks that a list field is typed by a wrapper array type. Helpers build parameters, serialize
 * JDOM documents and build the resource set that reads from the map.
 */
package com.ibm.scaservice.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.scaservice.generator.util.Generator;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.BpdParameterPOFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.internal.util.WSDLResourceFactoryImpl;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class GeneratorTest {

    @Test
    public void serviceGetsSchemaWsdlAndCorrelationModel() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Shop", "SHP");
        // The system String class, found by name in the app's system data, types both the
        // customer's name field and the receipt output.
        Reference<POType.TWClass> string = ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "String");
        TWClass customer = TWClassFactory.getInstance().createTWClass(true);
        customer.setName("Customer");
        customer.setType(TWClass.COMPLEX_TYPE);
        TWClassProperty name = customer.getDefinition().addProperty("name");
        name.setClassRef(string);
        // The class is saved before the process refers to it through a local reference to its id.
        TWClassFactory.getInstance().save(tip, customer);

        TWProcess process = TWProcessFactory.getInstance().createProcess(true);
        process.setName("Place Order");
        parameter(process, "customer", Reference.getLocalReference(customer.getId()), TWProcessParameter.PARAMETER_TYPE_INPUT);
        parameter(process, "receipt", string, TWProcessParameter.PARAMETER_TYPE_OUTPUT);
        TWProcessFactory.getInstance().save(tip, process);
        // The process is read back by primary key so the generator works on its saved form.
        process = TWProcessFactory.getInstance().findByPrimaryKey(tip, process.getId());

        // The later asserts read the schema and WSDL from the result of genCMT, so that result
        // carries what genWsdl produced on the same generator.
        Generator generator = new Generator(tip);
        Generator.Result result = generator.genWsdl(process, false);
        // The message is the exception's string form, or "null" when the result holds none.
        assertFalse(String.valueOf(result.exception), result.failed());
        result = generator.genCMT();
        assertFalse(String.valueOf(result.exception), result.failed());

        // the schema of the class and the WSDL of the service, loaded as the files they are written to
        List<Document> schemas = result.xsd.getNonEmptyDocuments();
        // Only the Customer class is complex here, and exactly one non-empty schema document is
        // expected.
        assertEquals(1, schemas.size());
        WSDLGeneratorContext wsdl = result.wsdls.get(0);
        // The space in "Place Order" becomes an underscore to form a valid NCName.
        assertEquals("Place_Order", wsdl.getPortTypeNCName());
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        // Both files go in one "mem:/SHP/" folder named after the app's acronym, so relative
        // references from the WSDL to the schema's file name resolve to another key of the map.
        files.put("mem:/SHP/" + result.xsd.getFileName(schemas.get(0)), bytes(schemas.get(0)));
        // The file name is encoded as a URI segment so that createURI accepts it and the map key
        // equals uri.toString() in the converter.
        String wsdlURI = "mem:/SHP/" + URI.encodeSegment(wsdl.getFileName(), false);
        files.put(wsdlURI, bytes(wsdl.getDefinitions().getDocument()));
        Element schema = schemas.get(0).getRootElement();
        assertEquals("http://www.w3.org/2001/XMLSchema", schema.getNamespaceURI());
        // The tns prefix must be bound to the schema's own target namespace.
        assertEquals(schema.getAttributeValue("targetNamespace"), schema.getNamespace("tns").getURI());

        // getResource with loading on demand goes through the custom URI converter, so the WSDL
        // and anything it references are read from the map.
        Definition definition = (Definition) resourceSet(files).getResource(URI.createURI(wsdlURI), true)
                .getContents().get(0);
        assertEquals("invoke", definition.getEPortTypes().get(0).getEOperations().get(0).getName());
        // Path to the parameter: the input message's first part gives the request element, whose
        // anonymous complex type holds a particle, then a model group, whose first particle is the
        // customer element.
        XSDElementDeclaration request = definition.getEPortTypes().get(0).getEOperations().get(0).getEInput().getEMessage()
                .getEParts().get(0).getElementDeclaration();
        XSDElementDeclaration customerParameter = (XSDElementDeclaration) ((XSDModelGroup) ((XSDParticle) ((XSDComplexTypeDefinition) request
                .getAnonymousTypeDefinition()).getContent()).getContent()).getContents().get(0).getContent();
        assertEquals("customer", customerParameter.getName());
        assertEquals("Customer", customerParameter.getTypeDefinition().getName());
        // A non-null container means the type definition sits inside a loaded schema instead of
        // being a detached object.
        assertNotNull(customerParameter.getTypeDefinition().eContainer());

        // the correlation model of the WSDL names the operation of the synchronous port type
        Map.Entry<ObjectDefinitions, List<CMTGeneratorContext.Entry>> cmt = result.cmt.getEntries().entrySet().iterator().next();
        // Uids are a prefix plus the process's external id: "CMT_" for the model, "DF_" for the
        // definitions, and "OP_" with "_sync" for the operation.
        String processId = ID.toExternalString(process.getId());
        assertEquals("CMT_" + processId, cmt.getKey().getUid());
        ObjectDefinition definitionOD = (ObjectDefinition) cmt.getKey().getObjectDefinition().get(0);
        assertEquals("DF_" + processId, definitionOD.getUid());
        // The tree is walked by first child at each level: definitions, then port type, then
        // operation.
        ObjectDefinition portTypeOD = (ObjectDefinition) definitionOD.getObjectDefinition().get(0);
        ObjectDefinition operationOD = (ObjectDefinition) portTypeOD.getObjectDefinition().get(0);
        assertEquals("OP_" + processId + "_sync", operationOD.getUid());
        assertEquals("http://www.eclipse.org/wsdl/2003/WSDL#Operation", operationOD.getType());
        // This entry's proxy URI must end in the EMF fragment of the first operation of the first
        // port type within the .wsdl file.
        assertTrue(cmt.getValue().get(3).getTargetProxyURI().toString().endsWith(".wsdl#//@ePortTypes.0/@eOperations.0"));
    }

    @Test
    public void bpdAlsoGetsAOneWayPortTypeNumberedAsync() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Loans", "LOA");
        // The BPD gets a diagram with a fresh id, and a saved Decimal input parameter is added to
        // its pool before the BPD itself is saved.
        BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().createBusinessProcessDiagram(true);
        bpd.setName("Approve Loan");
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        BpdParameterPO amount = BpdParameterPOFactory.getInstance().create();
        amount.setName("amount");
        amount.setClassId(ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "Decimal"));
        amount.setParameterType(BpdParameterPO.TYPE_INPUT);
        BpdParameterPOFactory.getInstance().save(tip, amount);
        diagram.createPool().createParameter(amount);
        bpd.setDiagram(diagram);
        BPDTransferDataHelperFactory.getInstance().save(tip, bpd);

        Generator generator = new Generator(tip);
        // Only the genCMT result is asserted, and it also carries the WSDL from this call.
        generator.genWsdl(bpd, false);
        Generator.Result result = generator.genCMT();
        assertFalse(String.valueOf(result.exception), result.failed());
        // Port types are read as JDOM children in the definitions element's namespace; the second
        // one is the one-way port type.
        List<Element> portTypes = result.wsdls.get(0).getDefinitions().getChildren("portType", result.wsdls.get(0).getDefinitions().getNamespace());
        // "Approve Loan" becomes the NCName "Approve_Loan", followed by the "OneWay" suffix.
        assertEquals("Approve_LoanOneWay", portTypes.get(1).getAttributeValue("name"));

        Map<String, CMTGeneratorContext.Entry> byUid = new HashMap<String, CMTGeneratorContext.Entry>();
        // Entries are indexed by uid; a repeated uid would keep only the last entry.
        for (CMTGeneratorContext.Entry entry : result.cmt.getEntries().values().iterator().next()) {
            byUid.put(entry.cmtElement.getUid(), entry);
        }
        String bpdId = ID.toExternalString(bpd.getId());
        // The collected uids are the failure message, so a missing name shows what was produced
        // instead.
        assertTrue(byUid.keySet().toString(), byUid.containsKey("PT_" + bpdId + "_async"));
        assertTrue(byUid.containsKey("OP_" + bpdId + "_async"));
        assertTrue(byUid.containsKey("MG_" + bpdId + "_async_req"));
        assertTrue(byUid.containsKey("XE_" + bpdId + "_wrapper_async_req"));
        // The parameter element's uid combines the parameter's own external id and its name, with
        // the same "_async_req" suffix.
        assertTrue(byUid.containsKey("XE_" + ID.toExternalString(amount.getId()) + ".amount_async_req"));
    }

    @Test
    public void classWithAListFieldGetsItsSchema() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Notes", "NTS");
        // Creates the Note class with one field, tags, typed as a String array.
        TWClass note = com.alvilin.core.TestRepository.newClass(tip, "Note", "tags", "String[]");
        // Schema generation for a single class, with an empty set as the second argument.
        Generator.Result result = new Generator(tip).genXsd(List.of(note), java.util.Collections.<TWClass>emptySet());
        assertFalse(String.valueOf(result.exception), result.failed());
        // a process app's settings leave its lists wrapped
        Element schema = result.xsd.getNonEmptyDocuments().get(0).getRootElement();
        // The path goes from the first complexType through its sequence to the first element,
        // which is the tags field.
        Element tags = schema.getChild("complexType", schema.getNamespace()).getChild("sequence", schema.getNamespace())
                .getChild("element", schema.getNamespace());
        // The field is typed by a named array type in the schema's own namespace, through the tns
        // prefix.
        assertEquals("tns:ArrayOfString", tags.getAttributeValue("type"));
    }

    @Test
    public void wsdlOfASavedBpdReadFromItsXmlNamesItsParameters() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Claims", "CLM");
        BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().createBusinessProcessDiagram(true);
        bpd.setName("Settle Claim");
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        bpd.setDiagram(diagram);
        // Saved once before its parameters exist, and saved again after they have joined the pool.
        BPDTransferDataHelperFactory.getInstance().save(tip, bpd);
        BPDPoolImpl pool = diagram.createPool();
        pool.createParameter(bpdParameter(tip, bpd, "claim", BpdParameterPO.TYPE_INPUT));
        pool.createParameter(bpdParameter(tip, bpd, "paid", BpdParameterPO.TYPE_OUTPUT));
        BPDTransferDataHelperFactory.getInstance().save(tip, bpd);

        ExportImportContext context = new ExportImportContext(tip, false);
        Element root = new Element("bpd");
        // The export writes the BPD into a JDOM element; the copy loaded next gets an empty
        // diagram, so its parameters can only come back through overlay from that XML.
        bpd.export(root, context);
        BPDTransferDataHelper loaded = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(tip, bpd.getId());
        loaded.setDiagram(new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId()));
        loaded.overlay(root, context);

        Generator.Result result = new Generator(tip).genWsdl(loaded, false);
        assertFalse(String.valueOf(result.exception), result.failed());
        String wsdl = new XMLOutputter().outputString(result.wsdls.get(0).getDefinitions());
        // Checked on the serialized text, with the whole WSDL as the failure message.
        assertTrue(wsdl, wsdl.contains("name=\"claim\""));
        assertTrue(wsdl, wsdl.contains("name=\"paid\""));
    }

    /**
     * Creates a String-typed parameter tied to the BPD's id and saves it; type is one of
     * BpdParameterPO's BigDecimal kind constants.
     */
    private static BpdParameterPO bpdParameter(VersioningContext tip, BPDTransferDataHelper bpd, String name, java.math.BigDecimal type) throws Exception {
        BpdParameterPO parameter = BpdParameterPOFactory.getInstance().create();
        parameter.setName(name);
        parameter.setBpdId(bpd.getId());
        parameter.setClassId(ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "String"));
        parameter.setParameterType(type);
        BpdParameterPOFactory.getInstance().save(tip, parameter);
        return parameter;
    }

    /**
     * Adds an unsaved parameter to the process; the caller saves the process afterwards.
     */
    private static void parameter(TWProcess process, String name, Reference<POType.TWClass> type, java.math.BigDecimal kind) {
        TWProcessParameter parameter = process.addProcessParameter();
        parameter.setName(name);
        parameter.setClassId(type);
        parameter.setParameterType(kind);
    }

    private static byte[] bytes(Document document) throws IOException {
        // Uses the default XMLOutputter format, which declares UTF-8, and encodes the bytes to
        // match that declaration.
        return new XMLOutputter().outputString(document).getBytes("UTF-8");
    }

    /**
     * Maps the wsdl and xsd extensions to their EMF resource factories, so each file loads as the
     * right model type.
     */
    private static ResourceSet resourceSet(final Map<String, byte[]> files) {
        ResourceSet resourceSet = new ResourceSetImpl();
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("wsdl", new WSDLResourceFactoryImpl());
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl());
        resourceSet.setURIConverter(new ExtensibleURIConverterImpl() {
            @Override
            public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException {
                // Looks the URI up by its exact string; a missing key throws IOException, so an
                // unresolved file fails the load instead of being fetched elsewhere.
                byte[] content = files.get(uri.toString());
                if (content == null) {
                    throw new IOException("no file " + uri);
                }
                return new ByteArrayInputStream(content);
            }
        });
        return resourceSet;
    }
}
