/*
 * Checks how XMLTypeDescriptorContext describes a context's classes for XML. Names and namespaces
 * come from XMLTypeAnnotation and occurrence limits from XMLFieldAnnotation. Each field has its
 * own array layout, and descriptors can be looked up by class name, element or schema type. The
 * second test checks that XMLTypeDescriptorContextLookup returns the same context per versioning
 * context until a change to a class is reported.
 */
package com.alvilin.core.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.xml.namespace.QName;

import org.junit.Test;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.TestRepository;

public class XMLTypeDescriptorContextTest
{
    @Test
    public void descriptorsGiveQNamesFieldsAndOccurs() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        TWClass order = TestRepository.newClass(vc, "Order", "qty", "Integer", "tags", "String[]", "lines", "String[]");
        XMLTypeAnnotation typeAnnotation = new XMLTypeAnnotation();
        typeAnnotation.setPropertyValue("namespace", "urn:shop");
        typeAnnotation.setPropertyValue("elementName", "order");
        // The annotation sets namespace urn:shop and element name order, which become the element
        // and type QNames below.
        order.getDefinition().addAnnotation(typeAnnotation);
        XMLFieldAnnotation tagsAnnotation = new XMLFieldAnnotation();
        tagsAnnotation.setPropertyValue("minOccurs", 1);
        tagsAnnotation.setPropertyValue("maxOccurs", 5);
        order.getDefinition().getPropertyByName("tags").addAnnotation(tagsAnnotation);
        TWClassFactory.getInstance().save(vc, order);

        XMLTypeDescriptorContext context = new XMLTypeDescriptorContext(vc);
        // Lookup by class name ignores case: ORDER finds Order.
        XMLTypeDescriptor type = context.findTypeDescriptorByClassName("ORDER");
        assertEquals(new QName("urn:shop", "order"), type.getElement());
        assertEquals(new QName("urn:shop", "order"), type.getType());
        // The array type name is ArrayOf plus the class name Order, in the annotated namespace.
        assertEquals(new QName("urn:shop", "ArrayOfOrder"), type.getArrayType());
        assertSame(type, context.findTypeDescriptorByElement(new QName("urn:shop", "order")));
        // The schema type xs:token maps back to the String class.
        assertEquals("String", context.findTypeDescriptorByType(new QName(XMLConstants.XML_SCHEMA_NAMESPACE.getURI(), "token")).getTWClass().getName());

        XMLFieldDescriptor qty = type.getFieldDescriptorByPropertyName("qty");
        // The unannotated Integer field gets xs:int, takes the class namespace, and defaults to 0
        // to 1 occurrences.
        assertEquals(new QName(XMLConstants.XML_SCHEMA_NAMESPACE.getURI(), "int"), qty.getType());
        assertEquals("urn:shop", qty.getNamespace());
        assertEquals(0, qty.getMinOccurs());
        assertEquals(1, qty.getMaxOccurs());

        XMLFieldDescriptor tags = type.getFieldDescriptorByPropertyName("tags");
        assertEquals(1, tags.getMinOccurs());
        assertEquals(5, tags.getMaxOccurs());
        // tags, which is annotated, isn't wrapped and its items use the field name. lines, which
        // is not annotated, is wrapped in ArrayOfString with string items.
        assertFalse(tags.isWrapArray());
        assertEquals("tags", tags.getArrayDescriptor().getItemName());

        XMLFieldDescriptor lines = type.getFieldDescriptorByPropertyName("lines");
        assertTrue(lines.isWrapArray());
        assertEquals(new QName("urn:shop", "ArrayOfString"), lines.getArrayDescriptor().getType());
        assertEquals("string", lines.getArrayDescriptor().getItemName());

        TestRepository.newClass(vc, "Item");
        // Limited to urn:shop, the context describes only classes annotated with that namespace.
        // Item has no such annotation, so it isn't found.
        XMLTypeDescriptorContext shop = new XMLTypeDescriptorContext(vc, "urn:shop");
        assertNotNull("a class annotated with the namespace asked for is described", shop.findTypeDescriptorByClassName("Order"));
        assertNull(shop.findTypeDescriptorByClassName("Item"));
    }

    @Test
    public void lookupCachesPerContextUntilAClassChanges() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        TWClass item = TestRepository.newClass(vc, "Item", "sku", "String");
        XMLTypeDescriptorContextLookup lookup = XMLTypeDescriptorContextLookup.getInstance();
        XMLTypeDescriptorContext first = lookup.lookup(vc);
        assertSame(first, lookup.lookup(vc));
        // A layout ID doesn't affect the cached context. The class's own ID drops it, so the next
        // lookup builds a new one.
        lookup.handleItemAddedOrModified(vc, TWUUID.newID(POType.Layout));
        assertSame(first, lookup.lookup(vc));
        lookup.handleItemAddedOrModified(vc, item.getId());
        assertNotSame(first, lookup.lookup(vc));
    }
}
