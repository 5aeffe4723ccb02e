/*
 * Wraps the JSON description of a case type and reads its name, display name, description and
 * property list from it lazily, caching each value on first access. The JSON object is transient.
 * The constructor therefore also keeps its text in caseTypeJSON, and getSubject parses that text
 * again whenever the object is null, as it is after deserialization. getProperty uses the cached
 * name to check that a TWClassProperty belongs to this type's properties business object, then
 * matches it by symbolic name.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ICMCaseType implements Serializable {
    private static final long serialVersionUID = 8404057138475669682L;
    private transient JSONObject caseType; // not serialized; rebuilt from caseTypeJSON on demand
    private String caseTypeJSON;

    private String name;
    private String displayName;
    private String description;
    private List<ICMProperty> properties;
    
    /**
     * MessageFormat puts the case type name in place of {0}. For example, "Claim" gives
     * "ClaimCaseProperties" and "ClaimCase".
     */
    private final static String CASE_PROPERTIES_BO_TYPE_NAME = "{0}CaseProperties";
    private final static String CASE_BO_TYPE_NAME = "{0}Case";
    
    public static String getCasePropertyBOTypeName(String caseTypeName) {
        // A null type name gives null rather than a formatted string.
        if (caseTypeName == null) {
            return null;
        }
        return MessageFormat.format(CASE_PROPERTIES_BO_TYPE_NAME, caseTypeName);
    }
    
    public static String getCaseBOTypeName(String caseTypeName) {
        if (caseTypeName == null) {
            return null;
        }
        return MessageFormat.format(CASE_BO_TYPE_NAME, caseTypeName);
    }
    
    public ICMCaseType(JSONObject caseType) {
        if (caseType == null) {
            throw new IllegalArgumentException("input variable is null");
        }

        this.caseType = caseType;
        // The text copy is taken at construction because caseType is transient. Without it,
        // nothing could be rebuilt after serialization.
        caseTypeJSON = this.caseType.toString();
    }

    public String getName() {
        // A null cache also covers a key that is absent or null in the JSON, so that lookup is
        // repeated on every call.
        if (name == null) { // lazy initialization
            name = (String)getSubject().get(ICMCaseConstants.CASE_TYPE_JSON_PARAM);
        }
        return name;
    }

    public String getDisplayName() {
        if (displayName == null) { // lazy initialization
            displayName = (String)getSubject().get("DisplayName");
        }
        return displayName;
    }

    public String getDescription() {
        if (description == null) { // lazy initialization
            description = (String)getSubject().get("Description");
        }
        return description;
    }

    public List<ICMProperty> getProperties() {
        // Without a Properties key the result stays null, not an empty list, and the check repeats
        // on later calls. Each array element must be a JSONObject for the cast to succeed.
        if (properties == null && getSubject().containsKey("Properties")) { // lazy initialization
            properties = new ArrayList<ICMProperty>();
            JSONArray propertiesInJSON = (JSONArray)getSubject().get("Properties");
            for (int i = 0; i < propertiesInJSON.size(); i++) {
                properties.add(new ICMProperty((JSONObject)propertiesInJSON.get(i)));
            }
        }
        return properties;
    }
    
    public ICMProperty getProperty(TWClassProperty property) {
        // Returns null unless the property's definition class is named exactly this type's
        // CaseProperties name. For type "Claim" the class must be "ClaimCaseProperties". After
        // that check, the first ICMProperty whose non-null symbolic name equals the property name
        // is returned.
        if (property.getDefinitionData() == null || //
                property.getDefinitionData().getTWClass() == null || //
                !getCasePropertyBOTypeName().equals(property.getDefinitionData().getTWClass().getName()) || //
                getProperties() == null) {
            return null;
        }
        for (ICMProperty cmisProperty : getProperties()) {
            if (cmisProperty.getSymbolicName() != null && cmisProperty.getSymbolicName().equals(property.getName())) {
                return cmisProperty;
            }
        }
        return null;
    }
    
    public String getCasePropertyBOTypeName() {
        return getCasePropertyBOTypeName(getName());
    }
    
    public String getCaseBOTypeName() {
        return getCaseBOTypeName(getName());
    }

    private JSONObject getSubject() {
        // caseType is transient, so after deserialization it is parsed again from the stored JSON text
        if (caseType == null) {
            try {
                caseType = JSONObject.parse(caseTypeJSON);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return caseType;
    }
}
