package com.alvilin.data;

import java.util.Locale;

/**
 *         <p>
 *         An enumeration of the different data types that ICIs/business data can take. It is used to generate a
 *         suitable default value for the type (i.e. empty string for STRING values,  0 for numeric types, etc)
 */
public enum ICIDataType {
	SHORT("0"),
	LONG("0"),
	DOUBLE("0"),
	CURRENCY(""),
	DATE("0"),
	DATETIME("0"),
	STRING(""),
	BOOLEAN("false"),
	CHARACTER(""),
	TIME("0"),
	INTEGER("0"),
	UNKNOWN("");
	
	private String defaultValueLiteral;

	ICIDataType(String defaultValueLiteral) {
		this.defaultValueLiteral = defaultValueLiteral;
	}

	/**
	 * Matching ignores case and uses Locale.ENGLISH, so the result does not depend on the default
	 * locale. Unmatched names give UNKNOWN; a null name throws NullPointerException.
	 */
	public static ICIDataType forName(String name){
		ICIDataType dt;
		try {
			dt = ICIDataType.valueOf(name.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException e) {
			dt = null;
		}
		return dt != null ? dt : UNKNOWN;
	}
	
	/**
	 * Parse failures throw NumberFormatException to the caller. CHARACTER takes the first char,
	 * and an empty literal throws StringIndexOutOfBoundsException. CURRENCY, STRING and UNKNOWN
	 * return the literal unchanged.
	 */
	public Object getValue(String literal) {
		switch(this) {
		case SHORT :
			return Short.parseShort(literal);
		case INTEGER:
			return Integer.parseInt(literal);
		case LONG:
		// Dates and times are carried as long values, so their default "0" parses to 0L.
		case DATE:
		case DATETIME:
		case TIME:
			return Long.parseLong(literal);
		case DOUBLE:
			return Double.parseDouble(literal);
		case BOOLEAN:
			return Boolean.parseBoolean(literal);
		case CHARACTER:
			char c = literal.charAt(0);
			return c;
		default:
			return literal;
		}
	}
	public Object getDefaultValue() {
		return getValue(defaultValueLiteral);
	}
}
