/*
 * Parses the lexical text of a gYear or gYearMonth with the JAXP DatatypeFactory and keeps the
 * result. Construction fails on an unknown kind, on text that does not parse, and on text of
 * another schema type. toString writes the value back in its XML lexical form.
 */
package com.alvilin.core.xml;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * A partial XML Schema date of one kind, read from its lexical form; a text that is not of that
 * kind is refused.
 */
public class WPSXMLCalendar
{
    public static final short GYEARMONTH = 3;
    public static final short GYEAR = 4;

    private final XMLGregorianCalendar calendar;

    public WPSXMLCalendar(String lexical, short kind)
    {
        QName expected;
        switch (kind) {
            case GYEARMONTH: expected = DatatypeConstants.GYEARMONTH; break;
            case GYEAR: expected = DatatypeConstants.GYEAR; break;
            default: throw new IllegalArgumentException("Unknown calendar kind " + kind);
        }
        try {
            // The text is trimmed first, and text that does not parse makes the factory throw
            // IllegalArgumentException.
            calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(lexical.trim());
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
        // Text that parses as a full date is still refused for GYEAR, because its schema type is
        // date rather than gYear.
        if (!expected.equals(calendar.getXMLSchemaType())) {
            throw new IllegalArgumentException("Not a " + expected.getLocalPart() + " value: " + lexical);
        }
    }

    public String toString()
    {
        return calendar.toXMLFormat();
    }
}
