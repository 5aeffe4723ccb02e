/*
 * Tests importing ICM case type JSON into business object classes and converting case instances
 * between JSON and TWObject. A case type named Claim becomes a ClaimCase class with a
 * caseReference and caseProperties. It also becomes a ClaimCaseProperties class with one property
 * per writable case property, typed from the case property type and cardinality. Importing again
 * replaces that property set. Further tests check that a type with a loaded choice list can be
 * Java-serialized and that a null type is rejected.
 */
package com.alvilin.data.icm;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWObject;
import com.alvilin.core.TestRepository;
import com.alvilin.data.icm.runtime.ICMCaseInstanceToJSONGenerator;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.*;

public class ICMCaseTypeTest {

    /**
     * DisplayName repeats the symbolic name and Description is a fixed "d"; only name, type,
     * cardinality and updatability vary.
     */
    private static String property(String name, String type, String cardinality, String updatability) {
        return "{\"SymbolicName\":\"" + name + "\",\"DisplayName\":\"" + name + "\",\"Description\":\"d\",\"PropertyType\":\""
                + type + "\",\"Cardinality\":\"" + cardinality + "\",\"Updatability\":\"" + updatability + "\"}";
    }

    /**
     * Joins the given property objects with commas inside a Claim case type and parses the result.
     */
    private static ICMCaseType claim(String... properties) throws Exception {
        StringBuilder json = new StringBuilder("{\"CaseType\":\"Claim\",\"DisplayName\":\"Claim\",\"Description\":\"A claim\",\"Properties\":[");
        for (int i = 0; i < properties.length; i++) json.append(i > 0 ? "," : "").append(properties[i]);
        return new ICMCaseType(JSONObject.parse(json.append("]}").toString()));
    }

    @Test
    public void caseTypesBecomeBusinessObjectsAndInstancesConvertToAndFromJSON() throws Exception {
        VersioningContext ctx = TestRepository.newProjectContext();
        TWClass caseClass = ICMCaseTypeImporter.importCaseType(claim(
                property("Amount", "float", "single", "readwrite"),
                property("Tags", "string", "multi", "readwrite"),
                property("Opened", "datetime", "single", "readwrite"),
                property("Count", "integer", "single", "readwrite"),
                property("Urgent", "boolean", "single", "readwrite"),
                property("Creator", "string", "single", "readonly")), ctx);
        assertEquals("ClaimCase", caseClass.getName());
        TWClassDefinitionData props = TWClassFactory.getInstance().findByName(ctx, "ClaimCaseProperties").getDefinition();
        // Six properties were given, but the read-only Creator is not imported, which leaves 5.
        assertEquals(5, props.getProperties().size());
        assertNull(props.getPropertyByName("Creator"));
        // A float case property maps to the Decimal class, and a multi-cardinality one becomes an
        // array property.
        assertEquals(ReferenceHelper.getClassByName(ctx, "Decimal"), props.getPropertyByName("Amount").getClassRef());
        assertTrue(props.getPropertyByName("Tags").isArrayProperty());
        assertEquals(ReferenceHelper.getClassByName(ctx, "CaseReference"),
                TWClassFactory.getInstance().findByName(ctx, "ClaimCase").getDefinition().getPropertyByName("caseReference").getClassRef());

        // The Unknown property has no counterpart in the type; the round trip below still yields 5
        // properties.
        TWObject instance = ICMCaseInstanceToJSONGenerator.generateTWObjectFromJSON(ctx, JSONObject.parse(
                "{\"CaseType\":\"Claim\",\"CaseReference\":{\"CaseIdentifier\":\"C-1\",\"CaseTitle\":\"First\"},\"Properties\":["
                        + "{\"SymbolicName\":\"Amount\",\"Value\":12.5},{\"SymbolicName\":\"Tags\",\"Value\":[\"a\",\"b\"]},"
                        + "{\"SymbolicName\":\"Opened\",\"Value\":\"2024-01-02T03:04:05Z\"},{\"SymbolicName\":\"Count\",\"Value\":7},"
                        + "{\"SymbolicName\":\"Urgent\",\"Value\":true},{\"SymbolicName\":\"Unknown\",\"Value\":1}]}"));
        // CaseIdentifier from the reference object ends up as caseId.
        assertEquals("C-1", ((TWObject) instance.getPropertyValue("caseReference")).getPropertyValue("caseId"));
        TWObject values = (TWObject) instance.getPropertyValue("caseProperties");
        assertEquals(12.5, values.getPropertyValue("Amount"));
        // The JSON 7 comes back as an Integer, matching the integer case property.
        assertEquals(7, values.getPropertyValue("Count"));
        GregorianCalendar opened = (GregorianCalendar) values.getPropertyValue("Opened");
        // Setting UTC before reading the hour keeps the check independent of the machine's default
        // zone: 03:04:05Z gives hour 3.
        opened.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(3, opened.get(GregorianCalendar.HOUR_OF_DAY));

        JSONObject json = ICMCaseInstanceToJSONGenerator.generateJSONFromCaseTypeTWObject(instance);
        assertEquals("Claim", json.get("CaseType"));
        JSONArray out = (JSONArray) json.get("Properties");
        assertEquals(5, out.size());
        for (Object o : out) {
            JSONObject p = (JSONObject) o;
            if ("Opened".equals(p.get("SymbolicName"))) assertEquals("2024-01-02T03:04:05Z", p.get("Value"));
            // Tags is written back as a JSON array, not a joined string.
            if ("Tags".equals(p.get("SymbolicName"))) assertEquals("[\"a\",\"b\"]", p.get("Value").toString());
        }

        // Importing Claim again with different properties replaces the definition: exactly 2
        // properties remain, and Amount is now Integer.
        ICMCaseTypeImporter.importCaseType(claim(property("Amount", "integer", "single", "readwrite"),
                property("Note", "string", "single", "readwrite")), ctx);
        props = TWClassFactory.getInstance().findByName(ctx, "ClaimCaseProperties").getDefinition();
        assertEquals(2, props.getProperties().size());
        assertEquals(ReferenceHelper.getClassByName(ctx, "Integer"), props.getPropertyByName("Amount").getClassRef());
    }

    @Test
    public void caseTypesWithLoadedChoicesSerialize() throws Exception {
        // This property has only a symbolic name and a choice list with one choice.
        ICMCaseType type = claim("{\"SymbolicName\":\"Kind\",\"ChoiceList\":{\"Choices\":[{\"ChoiceName\":\"A\",\"Value\":\"a\"}]}}");
        assertEquals(1, type.getProperties().get(0).getChoiceList().size());
        // ObjectOutputStream throws if any reachable object is not serializable, so the test
        // passes only if the whole case type and its choices can be written.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(type);
    }

    @Test
    public void missingCaseTypesAreRejected() throws Exception {
        try {
            // A null case type is expected to fail with an AlraNoException that carries a message.
            ICMCaseTypeImporter.importCaseType(null, TestRepository.newProjectContext());
            fail();
        } catch (AlraNoException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
