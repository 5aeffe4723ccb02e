/*
 * Checks the static registries that map codes and names to type constants. EnvironmentType
 * resolves a name, a numeric string or a BigDecimal, and register adds further types.
 * EnvironmentVariableType and ManagedAsset map between types and strings. A string lookup that
 * matches nothing returns null, while an unregistered BigDecimal throws AlraNoRuntimeException.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

/** The registries of environment types, environment-variable types and asset types. */
public class TypeRegistriesTest {
    /**
     * An extra environment type with code 90 and string qa. It shows that register accepts types
     * outside BasicType.
     */
    enum Extra implements EnvironmentType.Type {
        QA;

        public BigDecimal asBigDecimal() {
            return BigDecimal.valueOf(90);
        }

        public String asString() {
            return "qa";
        }
    }

    @Test
    public void typesByCodeAndName() {
        assertEquals(EnvironmentType.BasicType.Staging, EnvironmentType.getType("STAGING"));
        // A numeric string resolves like a code: 3 gives Production.
        assertEquals(EnvironmentType.BasicType.Production, EnvironmentType.getType("3"));
        assertNull(EnvironmentType.getType("nowhere"));
        EnvironmentType.register(Collections.singleton(Extra.QA));
        assertSame(Extra.QA, EnvironmentType.getType(BigDecimal.valueOf(90)));
        assertTrue(EnvironmentType.getTypeList().contains(Extra.QA));
        try {
            // No type is registered for 77, so this lookup must throw.
            EnvironmentType.getType(BigDecimal.valueOf(77));
            fail();
        } catch (AlraNoRuntimeException expected) {
        }
        EnvironmentType test = new EnvironmentType();
        // The object derives its type constant from its id's number: 1 gives Test.
        test.setId(ID.get(POType.EnvironmentType, BigDecimal.valueOf(1)));
        assertEquals(EnvironmentType.BasicType.Test, test.getType());

        EnvironmentVariableType type = new EnvironmentVariableType();
        type.setId(EnvironmentVariableType.getDefault());
        // An object with the default id resolves to the same type as a lookup by that id's number.
        assertEquals(EnvironmentVariableType.getType(ID.getBigDecimal(EnvironmentVariableType.getDefault())), type.getType());
        assertEquals(EnvironmentVariableType.BasicType.ICM_URL, EnvironmentVariableType.getType("ICM_URL"));
        assertEquals(ManagedAsset.AssetType.WEB, ManagedAsset.getAssetTypeForString(ManagedAsset.getStringForAssetType(ManagedAsset.AssetType.WEB)));
        try {
            // The capability type factory refuses to create objects.
            CapabilityTypeFactory.getInstance().create();
            fail("capability types are read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
