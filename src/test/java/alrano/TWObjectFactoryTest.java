/*
 * Checks TWObjectFactory: records that accept any property, objects and prototypes of a repository
 * class, and lists, then the exact messages for an unknown type, a simple type, an unknown
 * property and a property read on a list. The setup puts a versioning context on the thread and
 * defines Customer with a String "name" and a String[] "tags", which both tests rely on.
 */
package alrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TestRepository;

public class TWObjectFactoryTest
{
    /**
     * Runs once before all tests; the context must be on the thread before Customer is defined in
     * it and before the factory resolves type names.
     */
    @BeforeClass
    public static void repository() throws Exception
    {
        TWObjectFactory.setThreadVersioningContext(TestRepository.newProjectContext());
        TestRepository.newClass(TWObjectFactory.getThreadVersioningContext(), "Customer", "name", "String", "tags", "String[]");
    }

    @Test
    public void createsRecordsTypedObjectsPrototypesAndLists() throws Exception
    {
        // A record has no class, so any property name is accepted and its class name reads
        // "Record".
        TWObject record = TWObjectFactory.createObject();
        record.setPropertyValue("anything", 7);
        assertEquals(7, record.getPropertyValue("anything"));
        assertEquals("Record", record.getTWClassName());

        TWObject customer = TWObjectFactory.createObject("Customer");
        customer.setPropertyValue("name", "Ann");
        assertEquals("Ann", customer.getPropertyValue("name"));
        assertEquals("Customer", customer.getTWClassName());
        // A plain object leaves the list property null, while the prototype below fills it with an
        // empty String[] list.
        assertNull(customer.getPropertyValue("tags"));

        TWList tags = (TWList) TWObjectFactory.createPrototype("Customer").getPropertyValue("tags");
        assertTrue(tags.isEmptyArray());
        assertEquals("String[]", tags.getTWClassName());

        TWList list = TWObjectFactory.createList(Arrays.asList("a", "b"));
        // Inserting at index 1 shifts "b" right, giving a, x, b.
        list.addArrayData(1, "x");
        assertEquals(Arrays.asList("a", "x", "b"), list.getUnmodifiableArray());
        // A list built from plain values is typed ANY[]; one created from a type name takes that
        // name plus "[]".
        assertEquals("ANY[]", list.getTWClassName());
        assertEquals("Integer[]", TWObjectFactory.createList("Integer").getTWClassName());
        assertTrue(TWObjectFactory.createIndexedMapObject() instanceof TWIndexedMap);
    }

    @Test
    public void rejectsUnknownAndSimpleTypesAndUnknownProperties() throws Exception
    {
        try {
            TWObjectFactory.createObject("Nope");
            fail();
        } catch (AlraNoException e) {
            assertEquals("No variable type found for type name: Nope", e.getMessage());
        }
        try {
            TWObjectFactory.createPrototype("String");
            fail();
        } catch (AlraNoException e) {
            assertEquals("Variable type was not a complex type: String", e.getMessage());
        }
        try {
            TWObjectFactory.createObject("Customer").setPropertyValue("age", 3);
            fail();
        } catch (AlraNoRuntimeException e) {
            assertEquals("The property age does not exist on the object of type Customer.", e.getMessage());
        }
        // A list cast to TWObject still refuses property reads with a runtime exception.
        try {
            ((TWObject) TWObjectFactory.createList()).getPropertyValue("name");
            fail();
        } catch (AlraNoRuntimeException e) {
            assertEquals("The list ANY[] has no properties", e.getMessage());
        }
    }
}
