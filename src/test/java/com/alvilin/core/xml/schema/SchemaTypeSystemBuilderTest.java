/*
 * Checks SchemaTypeSystemBuilder, which turns a Xerces XSModel into a SchemaTypeSystem of global
 * types, global elements and their fields. It also checks XSImportResult, which finds imported
 * TWClasses by schema type, element name or class name. The first test loads an inline schema and
 * checks field order, occurrence limits, an anonymous local type and references. The second builds
 * an import result by hand from a saved class.
 */
package com.alvilin.core.xml.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xerces.dom.DOMInputImpl;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xs.XSModel;
import org.junit.Test;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TestRepository;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSTypeImportResult;
import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaType;
import com.alvilin.core.xml.schema.mapping.SchemaTypeSystem;
import com.alvilin.core.xml.schema.mapping.SchemaTypeSystemBuilder;
import com.alvilin.core.xml.schema.mapping.impl.SchemaPropertyImpl;

public class SchemaTypeSystemBuilderTest
{
    private static final String NS = "urn:shop";
    /**
     * Order uses Item and has a repeating optional tag, an inline anonymous note type and a
     * required attribute. Unused is referenced by nothing, and the global order element has type
     * Order.
     */
    private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:s='urn:shop' targetNamespace='urn:shop' elementFormDefault='qualified'>"
        + "<xs:complexType name='Item'><xs:sequence><xs:element name='sku' type='xs:string'/></xs:sequence></xs:complexType>"
        + "<xs:complexType name='Order'><xs:sequence><xs:element name='item' type='s:Item'/>"
        + "<xs:element name='tag' type='xs:string' minOccurs='0' maxOccurs='unbounded'/>"
        + "<xs:element name='note'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
        + "</xs:sequence><xs:attribute name='code' type='xs:int' use='required'/></xs:complexType>"
        + "<xs:complexType name='Unused'><xs:sequence><xs:element name='x' type='xs:string'/></xs:sequence></xs:complexType>"
        + "<xs:element name='order' type='s:Order'/></xs:schema>";

    @Test
    public void buildsTypesElementsFieldsAndReferences() throws Exception
    {
        // DOMInputImpl carries the schema text as its string data, with no public or system ID.
        XSModel model = new XMLSchemaLoader().load(new DOMInputImpl(null, null, null, XSD, null));
        SchemaTypeSystem system = new SchemaTypeSystemBuilder(model).buildTypeSystem();

        SchemaType order = system.getType(new QName(NS, "Order"));
        SchemaType item = system.getType(new QName(NS, "Item"));
        assertTrue(system.getGlobalTypes().containsKey(new QName(NS, "Order")));
        assertSame(order, system.getElementType(new QName(NS, "order")).getRefType());

        // Element fields keep declaration order: item, tag, note. The code attribute is listed
        // separately.
        List<SchemaField> fields = order.getElementFields();
        assertEquals(3, fields.size());
        SchemaPropertyImpl itemField = (SchemaPropertyImpl) fields.get(0);
        assertSame(item, itemField.getType());
        SchemaPropertyImpl tag = (SchemaPropertyImpl) fields.get(1);
        assertEquals(0, tag.getMinOccurs());
        // maxOccurs unbounded is held as -1.
        assertEquals(-1, tag.getMaxOccurs());
        SchemaType note = ((SchemaPropertyImpl) fields.get(2)).getType();
        // The anonymous type of note is named from the element name followed by
        // DEFAULT_LOCAL_DECL_SUFFIX.
        assertTrue(note.getName().getLocalPart().startsWith("note" + SchemaTypeSystemBuilder.DEFAULT_LOCAL_DECL_SUFFIX));
        assertEquals("text", ((SchemaPropertyImpl) note.getElementFields().get(0)).getLocalName());
        // use='required' gives the attribute a minimum of 1.
        assertEquals(1, ((SchemaPropertyImpl) order.getAttributeFields().get(0)).getMinOccurs());

        // Item is reached from the global order element through Order, so it counts as referenced
        // by a global element; Unused isn't referenced at all.
        assertTrue(system.isReferencedByGlobalElement(item));
        assertFalse(system.isReferenced(system.getType(new QName(NS, "Unused"))));
    }

    @Test
    public void importResultFindsClassesByTypeAndElement() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        TWClass order = TestRepository.newClass(vc, "Order", "code", "Integer");
        XSTypeImportResult typeResult = new XSTypeImportResult();
        typeResult.setTWClass(order);
        XSImportResult result = new XSImportResult();
        result.setTypeImportResults(Collections.singletonList(typeResult));

        // The QName that XMLTypeDescriptor derives for the class is the lookup key here.
        QName type = new XMLTypeDescriptor(order).getType();
        assertSame(order, result.findTWTypeByType(type));
        // Element lookup uses the class name as the element name. Class name lookup is case
        // sensitive, so order finds nothing.
        assertSame(order, result.findTWTypeByElement("Order"));
        assertSame(order, result.findTWTypeByClassName("Order"));
        assertNull(result.findTWTypeByClassName("order"));
    }
}
