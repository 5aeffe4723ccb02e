/*
 * Gathers the string constants and enums used to build, query and read case data: date patterns,
 * suffixes for derived case type names, parameter names, CMIS property names of a case and JSON
 * keys. Each enum pairs a constant with the display text that toString returns. Two enums turn
 * text back into a constant: one throws on unknown text, and the other falls back to STRING.
 * Nothing here holds state. Callers compare strings against these values, so changing a value
 * changes every lookup that uses it.
 */
package com.alvilin.data.icm;

import com.alvilin.core.AlraNoException;

/**
 * Stored params for use with Case data
 * 
 */
public class ICMCaseConstants {
	// dates formats
	public static final String ICM_SIMPLE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	/**
	 * In SimpleDateFormat pattern syntax, the .000 and the quoted Z are literal text. Formatting
	 * always writes zero milliseconds and a Z, and parsing expects exactly that text rather than
	 * reading a zone offset.
	 */
	public static final String ICM_DETAILED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.000'Z'";
	// Case constants
	// case classes suffix
	public static final String CASE_TYPE_NAME_SUFFIX = "Case";
	/**
	 * ICMCaseType builds the same suffixed names through its own "{0}Case" and "{0}CaseProperties"
	 * patterns, so the suffixes here must stay in step with those patterns.
	 */
	public static final String CASE_PROP_NAME_SUFFIX = "CaseProperties";
	// case classes references
	public static final String CASE_PROPERTIES_PARAM_NAME = "caseProperties";
	public static final String CASE_REFERENCE_PARAM_NAME = "caseReference";
	public static final String CASE_REFERENCES_PARAM_NAME = "caseReferences";
	public static final String CASE_REFERENCE_CLASS_NAME = "CaseReference";
	public static final String CASE_CMISQUERY_PARAM_NAME = "cmisStatement";
	public static final String CASE_CASE_PARAM_NAME = "caseInstance";
	public static final String CASE_RETURN_CODE_PARAM_NAME = "returnCode";
	public static final String CASE_RESPONSE_MSG_PARAM_NAME = "responseMsg";
	// case reference names
	public static final String CASE_REFERENCE_CASEID_PARAM_NAME = "caseId";
	public static final String CASE_REFERENCE_CASEFOLDERID_PARAM_NAME = "caseFolderId";
	public static final String CASE_REFERENCE_CASETITLE_PARAM_NAME = "caseTitle";

	// Case case record properties (classes)
	public static final String CMIS_CASE_ID = "CmAcmCaseIdentifier";
	public static final String CMIS_CASE_STATE = "CmAcmCaseState";
	/**
	 * These four use the standard cmis: prefix for base object properties, unlike the two
	 * case-specific names above.
	 */
	public static final String CMIS_CASE_LAST_MODIFICATION_DATE = "cmis:lastModificationDate";
	public static final String CMIS_CASE_CREATION_DATE = "cmis:creationDate";
	public static final String CMIS_CASE_CREATED_BY = "cmis:createdBy";
	public static final String CMIS_CASE_LAST_MODIFIED_BY = "cmis:lastModifiedBy";
	// Case miscellaneous
	public static final String ASC = "ASC";

	/**
	 * Case states
	 */
	public enum CMISCaseStates {

		/**
		 * Each state keeps display text, which toString returns, and a numeric code read through
		 * getState. For example, COMPLETE prints "Complete" and gives 3.
		 */
		WORKING("Working", 2),
		COMPLETE("Complete", 3),
		FAILED("Failed", 4);

		private String value;
		private int state;

		CMISCaseStates(String val, int st) {
			this.value = val;
			this.state = st;
		}

		@Override
		public String toString() {
			return this.value;
		}

		public int getState() {
			return this.state;
		}
	}

	/**
	 * ICM case operators (descriptors)
	 */
	public enum CMISQueryOperator {
		INCLUDES("includes"),
		STARTS_WITH("starts with"),
		ENDS_WITH("ends with"),
		CONTAINS("contains"),
		EQUAL_TO("is equal to"),
		NOT_EQUAL_TO("is not equal to"),
		GREATER_THAN("is greater than"),
		LESS_THAN("is less than"),
		GREATER_THAN_OR_EQUAL_TO("is greather than or equal to"),
		LESS_THAN_OR_EQUAL_TO("is less than or equal to"),
		IS_EMPTY("is empty"),
		IS_NOT_EMPTY("is not empty");

		private String descriptor;

		CMISQueryOperator(String val) {
			this.descriptor = val;
		}

		@Override
		public String toString() {
			return descriptor;
		}

		/**
		 * The input is matched exactly against the descriptor text, not the enum name. For
		 * example, "starts with" gives STARTS_WITH, while "STARTS_WITH" or null throws
		 * AlraNoException.
		 */
		public static CMISQueryOperator getOperatorFromString(String s) throws AlraNoException {
			for (CMISQueryOperator op : CMISQueryOperator.values())
				if (op.toString().equals(s))
					return op;

			throw new AlraNoException(s + " is not a recognized operator for this query.");
		}
	}

	/**
	 * ICM property types
	 */
	public enum ICMPropertyType {
		INTEGER("integer"), FLOAT("float"), BOOLEAN("boolean"), STRING("string"), DATETIME("datetime");

		private String value;

		ICMPropertyType(String t) {
			this.value = t;
		}

		@Override
		public String toString() {
			return this.value;
		}

		public static ICMPropertyType getTypeFromString(String t) {
			for (ICMPropertyType type : ICMPropertyType.values()) {
				if (type.toString().equals(t)) {
					return type;
				}
			}
			// Unlike getOperatorFromString, unknown or null text does not throw. For example,
			// "date" matches no value and yields STRING.
			return ICMCaseConstants.ICMPropertyType.STRING;
		}
	}

	/**
	 * ICM case cardinality
	 */
	public enum ICMPropertyCardinality {
		/**
		 * As with the other enums, toString gives the lower-case text and not the constant name.
		 * String comparisons must therefore use toString() rather than name().
		 */
		SINGLE("single"), MULTI("multi");

		private String value;

		ICMPropertyCardinality(String c) {
			this.value = c;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	/**
	 * ICM property updatability
	 */
	public enum ICMPropertyUpdatability {
		READWRITE("readwrite"), READONLY("readonly"), ONCREATE("oncreate"), WHENCHECKEDOUT("whencheckedout");

		private String value;

		ICMPropertyUpdatability(String u) {
			this.value = u;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}

	// Case JSON params
	public static final String CASE_PROPERTIES_JSON_PARAM = "Properties";
	public static final String CASE_PROPERTIES_SYMBOLIC_NAME_PARAM = "SymbolicName";
	public static final String CASE_PROPERTIES_VALUE_PARAM = "Value";
	// Case Query properties
	public static final String CASE_TYPE_JSON_PARAM = "CaseType";
	public static final String TARGET_OBJECT_STORE_JSON_PARAM = "TargetObjectStore";
	// Case reference properties
	public static final String CASE_REFERENCE_JSON_PARAM = "CaseReference";
	/**
	 * These JSON key spellings differ from the caseId, caseFolderId and caseTitle parameter names
	 * above, so each side needs its own constant.
	 */
	public static final String CASE_REFERENCE_CASEFOLDERID_JSON_PARAM = "CaseFolderId";
	public static final String CASE_REFERENCE_CASEIDENTIFIER_JSON_PARAM = "CaseIdentifier";
	public static final String CASE_REFERENCE_CASETITLE_JSON_PARAM = "CaseTitle";
}
