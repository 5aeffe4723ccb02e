/*
 * Checks that a TWObjectIndexedMap answers its declared properties directly and other names from
 * the record stored in its indexedMap property. A name found in neither place fails with
 * AlraNoRuntimeException.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

public class TWObjectIndexedMapTest
{
    @Test
    public void unknownNamesAreLookedUpInTheIndexedMap() throws Exception
    {
        VersioningContext vc = TestRepository.newProjectContext();
        // Declares title as String and indexedMap as Record, given as name and type pairs to
        // TestRepository.newClass.
        TWClass lookup = TestRepository.newClass(vc, "Lookup", "title", "String", "indexedMap", "Record");
        TWObjectIndexedMap map = TWObjectIndexedMap.newObject(vc, lookup.getId());
        TWObject entries = TWObject.newRecord(vc);
        entries.setPropertyValue("k1", "v1");
        map.setPropertyValue("indexedMap", entries);
        map.setPropertyValue("title", "t");

        assertEquals("t", map.getPropertyValue("title"));
        // k1 is not declared on the class, so its value comes from the indexedMap record.
        assertEquals("v1", map.getPropertyValue("k1"));
        try {
            map.getPropertyValue("k2");
            fail();
        } catch (AlraNoRuntimeException e) {
            assertEquals("The property k2 does not exist on the object of type " + TWObjectIndexedMap.class.getName() + ".", e.getMessage());
        }
    }
}
