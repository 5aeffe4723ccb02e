/*
 * Checks the XML schemas that XSDDocumentGenerator writes for a complex class that refers both to
 * another local complex class and to system types. Each test seeds a process app, builds the
 * classes with complexClass, runs generate() on the Note class alone and inspects the JDOM
 * documents that the generator's context reports as non-empty. The first test checks that the
 * referenced local type is included under the same target namespace and that system types are
 * imported by namespace only. The second test checks that every generated schema, not just the
 * root one, carries that import.
 */
package com.ibm.scaservice.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.util.Collections;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Test;

public class XSDNamespacesTest {

    /**
     * The XML Schema namespace is needed because JDOM getChild matches on namespace as well as
     * local name; without it the include, import and complexType lookups below would return null.
     */
    private static final Namespace XS = Namespace.getNamespace("http://www.w3.org/2001/XMLSchema");

    @Test
    public void sameNamespaceIsIncludedAndSystemTypesImportedByNamespaceOnly() throws Exception {
        // install() registers a new, empty persistence delegate, so the seeded process app is the
        // only data this test sees.
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Notes", "NOT");
        TWClass author = complexClass(tip, "Author", "name", ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "String"));
        // Note refers to Author through a local reference to Author's ID, so generating Note is
        // expected to produce a schema for Author as well.
        TWClass note = complexClass(tip, "Note", "author", Reference.getLocalReference(author.getId()));
        // This property is added after complexClass has already saved Note, so Note is saved again
        // to keep the Map-typed property.
        note.getDefinition().addProperty("data").setClassRef(ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "Map"));
        TWClassFactory.getInstance().save(tip, note);

        // Only Note is passed in. The Author schema checked below has to come from following
        // Note's reference.
        XSDDocumentGenerator generator = new XSDDocumentGenerator(tip, Collections.singletonList(note));
        generator.generate();
        List<Document> documents = generator.getContext().getNonEmptyDocuments();
        // Two documents are expected: Note first, then Author. The system types add no document of
        // their own.
        assertEquals(2, documents.size());
        Element schema = documents.get(0).getRootElement();
        assertEquals("Note.xsd", generator.getContext().getFileName(documents.get(0)));
        String targetNamespace = schema.getAttributeValue("targetNamespace");
        // The tns prefix must be bound to the schema's own target namespace, so that tns:Author
        // further down names a type in that same namespace.
        assertEquals(targetNamespace, schema.getNamespace("tns").getURI());

        Element include = schema.getChild("include", XS);
        assertEquals("Author.xsd", include.getAttributeValue("schemaLocation"));
        // Include joins schemas of one namespace, so Author.xsd must share Note's target
        // namespace.
        assertEquals(targetNamespace, documents.get(1).getRootElement().getAttributeValue("targetNamespace"));

        Element systemImport = schema.getChild("import", XS);
        assertEquals("http://TWSYS", systemImport.getAttributeValue("namespace"));
        // No schemaLocation is given, because system types are imported by namespace alone.
        assertNull(systemImport.getAttributeValue("schemaLocation"));
        List<?> fields = schema.getChild("complexType", XS).getChild("sequence", XS).getChildren("element", XS);
        assertEquals("tns:Author", ((Element) fields.get(0)).getAttributeValue("type"));
        // The Map field's type has the form prefix:local. The prefix is split off and resolved
        // through the schema's namespace declarations, because the prefix name itself is not
        // asserted.
        String[] mapType = ((Element) fields.get(1)).getAttributeValue("type").split(":");
        assertEquals("http://TWSYS", schema.getNamespace(mapType[0]).getURI());
    }

    @Test
    public void everySchemaUsingTheSystemNamespaceImportsIt() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Notes", "NOT");
        Reference<POType.TWClass> map = ReferenceHelper.findSystemDataByName(tip, POType.TWClass, "Map");
        // Here Author itself uses the system Map type, so Author.xsd needs its own import; an
        // import in Note.xsd alone would not cover it.
        TWClass author = complexClass(tip, "Author", "data", map);
        TWClass note = complexClass(tip, "Note", "author", Reference.getLocalReference(author.getId()));
        note.getDefinition().addProperty("data").setClassRef(map);
        TWClassFactory.getInstance().save(tip, note);

        XSDDocumentGenerator generator = new XSDDocumentGenerator(tip, Collections.singletonList(note));
        generator.generate();
        List<Document> documents = generator.getContext().getNonEmptyDocuments();
        assertEquals(2, documents.size());
        for (Document document : documents) {
            assertEquals("http://TWSYS", document.getRootElement().getChild("import", XS).getAttributeValue("namespace"));
        }
    }

    /**
     * Creates and saves a complex-type class with one property typed by the given reference.
     * Callers build local references from the ID of the returned, saved class.
     */
    private static TWClass complexClass(VersioningContext tip, String name, String property, Reference<POType.TWClass> type)
            throws Exception {
        TWClass twClass = TWClassFactory.getInstance().createTWClass(true);
        twClass.setName(name);
        twClass.setType(TWClass.COMPLEX_TYPE);
        twClass.getDefinition().addProperty(property).setClassRef(type);
        TWClassFactory.getInstance().save(tip, twClass);
        return twClass;
    }
}
