/*
 * Round-trips TWObject values through XMLSerializer, which produces JDOM elements, and
 * AxiomXMLSerializer, which produces Axiom elements, and checks that every property comes back.
 * order builds a typed Order holding scalars, a nested Item and a String array, and assertOrder
 * checks the deserialized copy. The other tests cover an untyped record holding a list, and a
 * class saved at a process app's tip.
 */
package com.alvilin.core.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;
import org.junit.Test;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.TestRepository;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

public class XMLSerializerTest
{
    /**
     * Builds a fresh object graph on each call, so each serializer gets its own input.
     */
    private static TWObject order(VersioningContext vc, TWClass orderClass, TWClass itemClass, Date when)
    {
        TWObject item = TWObject.newObject(itemClass);
        item.setPropertyValue("sku", "A-1");
        // The tags array is typed by the String class, looked up by name in the same context.
        TWObject tags = TWObject.newTypedArray(vc, ReferenceHelper.getClassByName(vc, "String"));
        tags.addArrayData("red");
        tags.addArrayData("big");
        TWObject order = TWObject.newObject(orderClass);
        order.setPropertyValue("id", "o-7");
        order.setPropertyValue("qty", 3);
        order.setPropertyValue("price", 9.5);
        order.setPropertyValue("paid", Boolean.TRUE);
        order.setPropertyValue("when", when);
        order.setPropertyValue("item", item);
        order.setPropertyValue("tags", tags);
        return order;
    }

    /**
     * Expects the restored types: Integer for qty, Double for price, and a Calendar for when,
     * compared by its time against the original Date.
     */
    private static void assertOrder(Object back, Date when)
    {
        TWObject order = (TWObject) back;
        assertEquals("o-7", order.getPropertyValue("id"));
        assertEquals(3, order.getPropertyValue("qty"));
        assertEquals(9.5, order.getPropertyValue("price"));
        assertEquals(Boolean.TRUE, order.getPropertyValue("paid"));
        assertEquals(when, ((Calendar) order.getPropertyValue("when")).getTime());
        assertEquals("A-1", ((TWObject) order.getPropertyValue("item")).getPropertyValue("sku"));
        TWObject tags = (TWObject) order.getPropertyValue("tags");
        assertEquals(2, tags.getArraySize());
        assertEquals("big", tags.getArrayData(1));
    }

    @Test
    public void typedObjectRoundTripsThroughJdomAndAxiom() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        TWClass itemClass = TestRepository.newClass(vc, "Item", "sku", "String");
        // The arguments after the class name are property name and type name pairs. Item refers to
        // the class made just above, and String[] declares an array.
        TWClass orderClass = TestRepository.newClass(vc, "Order", "id", "String", "qty", "Integer", "price", "Decimal",
            "paid", "Boolean", "when", "Date", "item", "Item", "tags", "String[]");
        Date when = new Date(1700000000000L);

        XMLSerializer jdom = new XMLSerializer(vc);
        Element xml = jdom.serialize(order(vc, orderClass, itemClass, when), orderClass, false, null);
        // The root element takes the class name, and the child lookups use the root's namespace.
        assertEquals("Order", xml.getName());
        assertEquals("A-1", xml.getChild("item", xml.getNamespace()).getChildText("sku", xml.getNamespace()));
        assertOrder(jdom.deserialize(xml, orderClass, false), when);

        AxiomXMLSerializer axiom = new AxiomXMLSerializer(vc);
        OMElement om = axiom.serialize(order(vc, orderClass, itemClass, when), orderClass, false, null);
        assertOrder(axiom.deserialize(om, orderClass, false), when);
    }

    @Test
    public void recordWithAnyValuesRoundTrips() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        XMLSerializer jdom = new XMLSerializer(vc);
        TWObject record = TWObject.newRecord(vc);
        record.setPropertyValue("n", 42);
        record.setPropertyValue("s", "text");
        TWObject list = TWObject.newUntypedArray(vc);
        list.addArrayData("a");
        // A null entry must come back as a null item, keeping the size at 2.
        list.addArrayData(null);
        record.setPropertyValue("list", list);
        // No class is passed when serializing the record; deserializing takes the Record class,
        // found by name.
        Element xml = jdom.serialize(record, null, false, null);
        TWClass recordClass = TWClassFactory.getInstance().findByPrimaryKey(vc, ReferenceHelper.getClassByName(vc, "Record"));
        TWObject back = (TWObject) jdom.deserialize(xml, recordClass, false);
        assertEquals(42, back.getPropertyValue("n"));
        assertEquals("text", back.getPropertyValue("s"));
        TWObject listBack = (TWObject) back.getPropertyValue("list");
        assertEquals(2, listBack.getArraySize());
        assertEquals("a", listBack.getArrayData(0));
        assertNull(listBack.getArrayData(1));
    }

    @Test
    public void classSavedAtTheTipOfAProcessAppSerializes() throws Exception
    {
        // Installed here so that SystemDataSeed can create the Notes process app; the class is
        // then saved in that app's tip context.
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Notes", "NTS");
        TWClass noteClass = TestRepository.newClass(tip, "Note", "text", "String");
        TWObject note = TWObject.newObject(noteClass);
        note.setPropertyValue("text", "hello");
        XMLSerializer jdom = new XMLSerializer(tip);
        Element xml = jdom.serialize(note, noteClass, false, null);
        assertEquals("hello", ((TWObject) jdom.deserialize(xml, noteClass, false)).getPropertyValue("text"));
    }
}
