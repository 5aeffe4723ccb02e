/*
 * Checks SymbolTableObjectHelperRegistry. toSTSupportedObject turns script results and strings
 * into values of a target class, and it refuses any conversion that would need rounding. toXML
 * writes a record as typed property elements, and a repeated object is written as a reference to
 * its id. The support checks accept records and reject plain strings, and the error names the
 * rejected class.
 */
package com.alvilin.core.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;

import org.jdom.Element;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWObject;
import com.alvilin.core.TestRepository;

public class SymbolTableObjectHelperRegistryTest
{
    /**
     * Finds the stored class with this name in the given context.
     */
    private static TWClass type(VersioningContext vc, String name) throws Exception
    {
        return TWClassFactory.getInstance().findByPrimaryKey(vc, ReferenceHelper.getClassByName(vc, name));
    }

    @Test
    public void scriptValuesBecomeStoredValues() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        Context cx = Context.enter();
        Scriptable scope = cx.initStandardObjects();
        Object undefined = cx.evaluateString(scope, "undefined", "t", 1, null);
        Object wrapped = cx.evaluateString(scope, "new java.util.Date(1000)", "t", 1, null);
        Object number = cx.evaluateString(scope, "6 / 2", "t", 1, null);
        // The context is exited before the conversions, so they work on the returned values
        // without an entered context.
        Context.exit();
        // Undefined becomes null when no target type is given.
        assertNull(SymbolTableObjectHelperRegistry.toSTSupportedObject(undefined, null, false));
        // 6 / 2 evaluates to a script number, which becomes the integer 3.
        assertEquals(3, SymbolTableObjectHelperRegistry.toSTSupportedObject(number, type(vc, "Integer"), false));
        // "3.0" loses nothing when made whole, so it converts; "3.5" below would need rounding and
        // is refused.
        assertEquals(3, SymbolTableObjectHelperRegistry.toSTSupportedObject("3.0", type(vc, "Integer"), false));
        // 2.50 becomes the double 2.5 for the Decimal class.
        assertEquals(2.5, SymbolTableObjectHelperRegistry.toSTSupportedObject(new java.math.BigDecimal("2.50"), type(vc, "Decimal"), false));
        assertEquals(Boolean.TRUE, SymbolTableObjectHelperRegistry.toSTSupportedObject("TRUE", type(vc, "Boolean"), false));
        assertEquals("a", ((Element) SymbolTableObjectHelperRegistry.toSTSupportedObject("<a/>", type(vc, "XMLElement"), false)).getName());
        // A wrapped Date with no target type comes back as a Calendar at the same instant.
        assertEquals(new Date(1000L), ((Calendar) SymbolTableObjectHelperRegistry.toSTSupportedObject(wrapped, null, false)).getTime());
        try {
            SymbolTableObjectHelperRegistry.toSTSupportedObject("3.5", type(vc, "Integer"), false);
            fail();
        } catch (AlraNoRuntimeException e) {
            assertEquals("The value 3.5 cannot be converted to the type Integer without rounding.", e.getMessage());
        }
    }

    @Test
    public void onlyConfiguredClassesAreSupportedAndSerialized() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        TWObject record = TWObject.newRecord(vc);
        record.setPropertyValue("n", 5);
        // The record refers to itself, so serialization has to stop at a reference.
        record.setPropertyValue("self", record);
        assertTrue(SymbolTableObjectHelperRegistry.isObjectSupported(record));
        assertFalse(SymbolTableObjectHelperRegistry.isObjectSupported("text"));

        Element xml = SymbolTableObjectHelperRegistry.toXML(record);
        assertEquals("Record", xml.getAttributeValue("type"));
        Element n = (Element) xml.getChildren("property").get(0);
        assertEquals("Integer", n.getAttributeValue("type"));
        assertEquals("5", n.getText());
        Element self = (Element) xml.getChildren("property").get(1);
        // The second property, self, is written as a tw-ref equal to the record's own tw-id
        // instead of being nested again.
        assertEquals(xml.getAttributeValue("tw-id"), self.getAttributeValue("tw-ref"));
        try {
            SymbolTableObjectHelperRegistry.assertObjectIsSupported("text");
            fail();
        } catch (AlraNoRuntimeException e) {
            assertTrue(e.getMessage().contains("java.lang.String"));
        }
    }
}
