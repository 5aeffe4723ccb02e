/*
 * Checks core helpers: Classes for bean metadata, wrapper names, value conversion and short names;
 * Elements for parsing XML text; UniqueNameGenerator for picking the next free default name; and
 * WPSTypesValidator for range and format checks of XML Schema types.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.junit.Test;

import com.alvilin.core.xml.WPSTypesValidator;

public class UtilitiesTest
{
    /**
     * Has one int property, count, for getClassMetaData to describe.
     */
    public static class Bean
    {
        public int getCount() { return 0; }
        public void setCount(int count) { }
    }

    @Test
    public void classesDescribeAndConvert() throws Exception
    {
        Element meta = Elements.toElement(Classes.getClassMetaData(Bean.class.getName(), getClass().getClassLoader()));
        assertEquals(Bean.class.getName(), meta.getAttributeValue("name"));
        assertEquals("int", ((Element) meta.getChildren("property").get(0)).getAttributeValue("type"));
        assertEquals("java.lang.Integer", Classes.getWrapperTypeForPrimitive("int"));
        // Converting 3.9 to int gives 3, so the fraction is cut off rather than rounded.
        assertEquals(3, Classes.convert(int.class, 3.9));
        assertEquals(Boolean.FALSE, Classes.convert(boolean.class, "false"));
        assertEquals(Boolean.TRUE, Classes.convert(Boolean.class, "true"));
        // A nested class keeps its outer class name with a $ separator.
        assertEquals("Map$Entry", Classes.getClassShortName(java.util.Map.Entry.class));
        // Unpackaged is loaded by name from the default package.
        assertEquals("a class of the default package keeps its whole name", "Unpackaged", Classes.getClassShortName(Class.forName("Unpackaged")));
        try {
            Elements.toElement("<unclosed>");
            fail();
        } catch (JDOMException e) {
            // malformed XML is refused
        }
    }

    @Test
    public void uniqueNamesSkipTheTakenOnes()
    {
        final Set<String> taken = new HashSet<String>();
        taken.add("Untitled1");
        taken.add("Untitled2");
        // The context calls a name unique when it is not in taken; with Untitled1 and Untitled2
        // taken, the generator returns Untitled3.
        String name = UniqueNameGenerator.getInstance().generateUniqueName(new UniqueNameContext() {
            public boolean isUnique(String candidate, Object ignore, String property)
            {
                return !taken.contains(candidate);
            }
        }, null, "name", false);
        assertEquals("Untitled3", name);
    }

    @Test
    public void wpsTypesAreRangeAndFormatChecked() throws Exception
    {
        // unsignedByte accepts 255; the bad cases below show 256 and -1 refused for it and 128
        // refused for byte, matching the XML Schema ranges 0 to 255 and -128 to 127.
        assertEquals("255", WPSTypesValidator.adjustWPSTypes("unsignedByte", 255));
        assertEquals("2024-05", WPSTypesValidator.adjustWPSTypes("gYearMonth", "2024-05"));
        assertEquals("0aFF", WPSTypesValidator.adjustWPSTypes("hexBinary", "0aFF"));
        assertEquals("plain", WPSTypesValidator.adjustWPSTypes("token", "plain"));
        // Each bad value must throw AlraNoException with a message that starts with Invalid and
        // the type name. The cases are a two-digit year, month 13, text that is not base64, and an
        // odd number of hex digits.
        for (Object[] bad : new Object[][] {{"unsignedByte", 256}, {"unsignedByte", -1}, {"byte", 128}, {"gYear", "24"},
            {"gYearMonth", "2024-13"}, {"base64Binary", "not base64!"}, {"hexBinary", "abc"}}) {
            try {
                WPSTypesValidator.adjustWPSTypes((String) bad[0], bad[1]);
                fail(bad[0] + " " + bad[1]);
            } catch (AlraNoException e) {
                assertTrue(e.getMessage().startsWith("Invalid " + bad[0]));
            }
        }
        assertFalse(Classes.isTypePrimitive("java.lang.String"));
    }
}
