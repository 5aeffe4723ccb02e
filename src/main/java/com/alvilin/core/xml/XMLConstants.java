/*
 * Holds the XML Schema namespace, bound to the prefix xs, and a read-only table from built-in
 * schema type local names to system class names. The table is filled once, by the static
 * initializer when the class loads.
 */
package com.alvilin.core.xml;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Namespace;

/**
 * Constants of the XML schema mapping.
 */
public final class XMLConstants
{
    public static final Namespace XML_SCHEMA_NAMESPACE = Namespace.getNamespace("xs", "http://www.w3.org/2001/XMLSchema");

    /** The built-in XML Schema types (local names) and the system class each maps to. */
    public static final Map<String, String> BUILTIN_SCHEMA_TYPES_MAP;

    static {
        Map<String, String> m = new LinkedHashMap<String, String>();
        // Each pair is a schema local name followed by a class name. Text, binary, duration and
        // partial-date types map to String, and every integer type, including long and the
        // unsigned ones, maps to Integer. Types not listed, such as IDREFS or NMTOKENS, are
        // absent, so looking them up gives null.
        String[][] pairs = {
            {"string", "String"}, {"normalizedString", "String"}, {"token", "String"}, {"anyURI", "String"},
            {"QName", "String"}, {"language", "String"}, {"Name", "String"}, {"NCName", "String"},
            {"ID", "String"}, {"IDREF", "String"}, {"ENTITY", "String"}, {"NMTOKEN", "String"},
            {"base64Binary", "String"}, {"hexBinary", "String"}, {"duration", "String"},
            {"gYear", "String"}, {"gYearMonth", "String"}, {"gMonth", "String"}, {"gMonthDay", "String"}, {"gDay", "String"},
            {"int", "Integer"}, {"integer", "Integer"}, {"long", "Integer"}, {"short", "Integer"}, {"byte", "Integer"},
            {"nonNegativeInteger", "Integer"}, {"nonPositiveInteger", "Integer"}, {"negativeInteger", "Integer"},
            {"positiveInteger", "Integer"}, {"unsignedLong", "Integer"}, {"unsignedInt", "Integer"},
            {"unsignedShort", "Integer"}, {"unsignedByte", "Integer"},
            {"decimal", "Decimal"}, {"double", "Decimal"}, {"float", "Decimal"},
            {"boolean", "Boolean"}, {"dateTime", "Date"}, {"date", "Date"}, {"time", "Time"},
            {"anyType", "ANY"},
        };
        for (String[] p : pairs) {
            // A repeated name would replace the earlier entry, and the linked map keeps the listed
            // order for iteration.
            m.put(p[0], p[1]);
        }
        // Wrapped so that the shared table cannot be changed; a put on it throws
        // UnsupportedOperationException.
        BUILTIN_SCHEMA_TYPES_MAP = Collections.unmodifiableMap(m);
    }

    private XMLConstants()
    {
    }
}
