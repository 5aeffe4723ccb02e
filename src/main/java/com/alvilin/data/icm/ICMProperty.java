/*
 * Wraps the JSON description of one case property and exposes its members through lazy getters
 * that convert and cache each value on first use. String members pass through convertToString and
 * flags through convertToBoolean; type, cardinality and updatability become enum values, with
 * fallbacks for unknown text. isSystem combines updatability, inherited and hidden, and the case
 * type importer skips properties for which it is true before mapping type and cardinality. The
 * JSON object is transient, so a string copy is kept and re-parsed after deserialization, and
 * toString builds a fresh JSON summary of the values read.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.data.icm.ICMCaseConstants.ICMPropertyCardinality;
import com.alvilin.data.icm.ICMCaseConstants.ICMPropertyType;
import com.alvilin.data.icm.ICMCaseConstants.ICMPropertyUpdatability;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ICMProperty implements Serializable {

	private static final long serialVersionUID = 8404057138475669682L;

	// --------------------------------------------- //
	// ------------ Attributes ------------- //
	// --------------------------------------------- //
	
	/**
	 * We do keep a string representation to be serializable.
	 */
	private transient JSONObject property;
	/**
	 * Text form taken in the constructor; getSubject re-parses it when the transient object is
	 * null.
	 */
	private String propertyJSON;
	
	private String symbolicName;
	private String displayName;
	private String displayMode; 
	private String description;
	
	private ICMPropertyType type;
	private ICMPropertyCardinality cardinality;
	
	private String value;
	private ICMPropertyUpdatability updatability;
	
	private String defaultValue;
	private String maxLength;
	private String maxValue;
	private String minValue;
	
	private boolean required;
	private boolean queryable;
	private boolean orderable;
	private boolean hidden;
	private boolean inherited;
	private boolean hasDependentProperties;
	
	private List<ICMChoice> choiceList;
	
	/**
	 * Primitive booleans cannot mark "not read yet", so these flags record that the matching value
	 * was loaded; without them a false value would be looked up again on every call.
	 */
	private boolean requiredIsSet = false;
	private boolean queryableIsSet = false;
	private boolean orderableIsSet = false;
	private boolean hiddenIsSet = false;
	private boolean inheritedIsSet = false;
	private boolean hasDependentPropertiesIsSet = false;
	
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.OUTBND_WS_LOGGER, "WLEPIIMessages"); 
	
	// --------------------------------------------- //
	// ------------ Initialization ------------- //
	// --------------------------------------------- //

	public ICMProperty(JSONObject property) {
		if (property == null) {
			throw new IllegalArgumentException("input variable is null");
		}
		this.property = property;
		this.propertyJSON = this.property.toString();
	}

	// --------------------------------------------- //
	// ------------ Getters ------------- //
	// --------------------------------------------- //

	public String getSymbolicName() {
		if (symbolicName == null) {
			// Non-string JSON values are turned into text, so a number 5 becomes "5"; an absent
			// key gives null, and the lookup repeats on the next call.
			symbolicName = convertToString(getSubject().get("SymbolicName"));
		}
		return symbolicName;
	}

	public String getDisplayName() {
		if (displayName == null) {
			displayName = convertToString(getSubject().get("DisplayName"));
		}
		return displayName;
	}
	
	public String getDescription() {
		if (description == null) {
			description = convertToString(getSubject().get("Description"));
		}
		return description;
	}

	public ICMPropertyType getType() {
		if (type == null) {
			String strType = convertToString(getSubject().get("PropertyType"));
			// Parsing the text is left to getTypeFromString; the importer maps BOOLEAN, DATETIME,
			// FLOAT and INTEGER to their classes and everything else to String.
			type = ICMPropertyType.getTypeFromString(strType);
		}
		return type;
	}
	
	public ICMPropertyCardinality getCardinality() {
		if (cardinality == null) {
			String strCard = convertToString(getSubject().get("Cardinality"));
			// Only text equal to MULTI's string form yields MULTI; any other text, or a missing
			// key, yields SINGLE.
			if (ICMPropertyCardinality.MULTI.toString().equals(strCard)) {
				cardinality = ICMPropertyCardinality.MULTI;
			} else {
				cardinality = ICMPropertyCardinality.SINGLE;
			}
		}
		return cardinality;
	}
	
	public String getDisplayMode() {
		if (displayMode == null) {
			displayMode  = convertToString(getSubject().get("DisplayMode"));
		}
		return displayMode;
	}
	
	public String getValue() {
        if (value == null){
            // Any Throwable from the lookup or conversion is swallowed, leaving value null so the
            // next call tries again.
            try {
		        value = convertToString(getSubject().get("Value"));
            } catch (Throwable ex) {
                // value stays unset
            }
	    }
	    return value;
	}
	
	public ICMPropertyUpdatability getUpdatability() {
		if (updatability == null) {
			String strUp = convertToString(getSubject().get("Updatability"));
			// The text is matched against each constant's string form in turn; unknown or missing
			// text falls back to WHENCHECKEDOUT, which isSystem treats as a system property.
			if (ICMPropertyUpdatability.ONCREATE.toString().equals(strUp)) {
				updatability = ICMPropertyUpdatability.ONCREATE;
			} else if (ICMPropertyUpdatability.READWRITE.toString().equals(strUp)) {
				updatability = ICMPropertyUpdatability.READWRITE;
			} else if (ICMPropertyUpdatability.READONLY.toString().equals(strUp)) {
				updatability = ICMPropertyUpdatability.READONLY;
			} else {
                updatability = ICMPropertyUpdatability.WHENCHECKEDOUT;
			}
		}
		return updatability;
	}

	public boolean getRequired() {
		if (!requiredIsSet){
			required = convertToBoolean(getSubject().get("Required"));
			requiredIsSet = true;
		}
		return required;
	}
	
	public boolean getQueryable() {
		if (!queryableIsSet){
			queryable = convertToBoolean(getSubject().get("Queryable"));
			queryableIsSet = true;
		}
		return queryable;
	}
	
	public boolean getOrderable() {
		if (!orderableIsSet){
			orderable = convertToBoolean(getSubject().get("Orderable"));
			orderableIsSet = true;
		}
		return orderable;
	}
	
	public boolean getHidden() {
		if (!hiddenIsSet){
			hidden = convertToBoolean(getSubject().get("Hidden"));
			hiddenIsSet = true;
		}
		return hidden;
	}
	
	public boolean getInherited() {
		if (!inheritedIsSet){
			inherited = convertToBoolean(getSubject().get("Inherited"));
			inheritedIsSet = true;
		}
		return inherited;
	}
	
	public String getDefaultValue() {
		if (defaultValue == null) {
			defaultValue = convertToString(getSubject().get("DefaultValue"));
		}
		return defaultValue;
	}
	
	public String getMaxLength() {
		// The value is read only when the key exists, so an absent limit stays null and toString
		// leaves it out; the key check repeats on each call while the value is null.
		if (maxLength == null && getSubject().containsKey("MaxLength")) {
			maxLength = convertToString(getSubject().get("MaxLength"));
		}
		return maxLength;
	}
	
	public String getMaxValue() {
		if (maxValue == null && getSubject().containsKey("MaxValue")) {
			maxValue = convertToString(getSubject().get("MaxValue"));
		}
		return maxValue;
	}
	
	public String getMinValue() {
		if (minValue == null && getSubject().containsKey("MinValue")) {
			minValue = convertToString(getSubject().get("MinValue"));
		}
		return minValue;
	}

	public boolean getHasDependentProperties() {
		if (!hasDependentPropertiesIsSet) {
			hasDependentProperties = convertToBoolean(getSubject().get("HasDependentProperties"));
		}
		return hasDependentProperties;
	}

	public List<ICMChoice> getChoiceList() {
		if (choiceList == null) {
			choiceList = new ArrayList<ICMChoice>();
			
			// A ChoiceList key with a null value gives an empty list; otherwise each entry of its
			// "Choices" array is wrapped in an ICMChoice, and the same list is returned afterward.
			if (getSubject().containsKey("ChoiceList")) {
				JSONObject choiceListInJSON = (JSONObject) getSubject().get("ChoiceList");
				if (choiceListInJSON != null) {
					JSONArray choicesInJSON = (JSONArray) choiceListInJSON.get("Choices");
					for (int i = 0; i < choicesInJSON.size(); i++) {
						choiceList.add(new ICMChoice((JSONObject) choicesInJSON.get(i)));
					}
				}
			}
			
		}
		return choiceList;
	}
	
	// a property is a system property unless it is read-write, not inherited and not hidden
	public boolean isSystem() {
		// Example: updatability READWRITE, not inherited and not hidden gives false; READONLY, or
		// READWRITE with hidden true, gives true.
		return
			!ICMPropertyUpdatability.READWRITE.equals(getUpdatability()) ||
				getInherited() ||
				getHidden();
	}
	
	// --------------------------------------------- //
	// ------------ Private Methods ------------- //
	// --------------------------------------------- //

	private JSONObject getSubject() {
		// If parsing throws, the trace is printed and null is returned to the getter.
		if (property == null) {
			try {
				property = JSONObject.parse(propertyJSON);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return property;
	}

	
	@Override
	public String toString() {

		// Most keys are written even when their value is null; only MaxLength, MaxValue and
		// MinValue are left out when absent.
		JSONObject result = new JSONObject();
		result.put("SymbolicName", getSymbolicName());
		result.put("DisplayName", getDisplayName());
		result.put("Value", getValue());
		result.put("DisplayMode", getDisplayMode());
		result.put("Description", getDescription());
		result.put("PropertyType", getType().toString());
		result.put("Cardinality", getCardinality().toString());
		result.put("Updatability", getUpdatability().toString());
		result.put("Required", getRequired());
		result.put("Queryable", getQueryable());
		result.put("Orderable", getOrderable());
		result.put("Hidden", getHidden());
		result.put("Inherited", getInherited());
		result.put("DefaultValue", getDefaultValue());
		result.put("HasDependentProperties", getHasDependentProperties());
		
		if (getMaxLength() != null) {
			result.put("MaxLength", getMaxLength());
		}
		if (getMaxValue() != null) {
			result.put("MaxValue", getMaxValue());
		}
		if (getMinValue() != null) {
			result.put("MinValue", getMinValue());
		}
		return result.toString();
	}

	private String convertToString(Object obj) {
		if (obj instanceof String) {
			return (String)obj;
		} else if (obj != null) {
			return obj.toString();
		}
		return null;
	}
	private Boolean convertToBoolean(Object obj) {
		// A Boolean passes through; a String is true only when it equals "true" ignoring case;
		// anything else, including numbers and a missing key, is false.
		if (obj instanceof Boolean) {
			return (Boolean)obj;
		} else if (obj instanceof String) {
			return Boolean.valueOf((String)obj);
		} 
		return Boolean.FALSE;
	}
}
