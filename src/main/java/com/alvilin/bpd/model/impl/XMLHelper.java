/*
 * Converts model property values to and from the text of JDOM elements through static methods
 * only. Writers set text only for a non-null value, so a null leaves the element as it was.
 * Readers go through textOf, which maps a missing element or blank text to null, so null comes
 * back as null. Parse failures become a BpmnException carrying a short code and the original
 * cause. Location and size are written by the value's own propertiesToXML and read into a new impl
 * object given the owner.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

/**
 * Writes property values as the text (or children) of an element, and reads them back. Each
 * reader inverts the writer of the same type; a null value writes an empty element.
 */
public class XMLHelper
{
    /**
     * No instances are made; every member is static.
     */
    private XMLHelper()
    {
    }

    private static void text(Element element, Object value)
    {
        // Uses toString, so the text is whatever the value's class prints, for example 3.5 for a
        // Double.
        if (value != null)
            element.setText(value.toString());
    }

    public static void toXML(Element element, BpmnObjectId value)
    {
        if (value != null)
            element.setText(value.getObjectId());
    }

    public static void toXML(Element element, ID value)
    {
        if (value != null)
            element.setText(ID.toExternalString(value));
    }

    /**
     * A reference is written as its dependency path followed by the target id, as
     * Reference.toExternalString gives it.
     */
    public static void toXML(Element element, Reference value)
    {
        if (value != null)
            element.setText(Reference.toExternalString(value));
    }

    public static void toXML(Element element, Double value)
    {
        text(element, value);
    }

    public static void toXML(Element element, String value)
    {
        text(element, value);
    }

    public static void toXML(Element element, Integer value)
    {
        text(element, value);
    }

    public static void toXML(Element element, BPDViewLocation value)
    {
        // The value must also implement BPDToXML, or the cast throws ClassCastException; the same
        // holds for sizes below.
        if (value != null)
            ((BPDToXML) value).propertiesToXML(element);
    }

    public static void toXML(Element element, BPDViewSize value)
    {
        if (value != null)
            ((BPDToXML) value).propertiesToXML(element);
    }

    private static String textOf(Element element)
    {
        if (element == null) return null;
        // getTextTrim drops surrounding whitespace, so "  12 " becomes "12" and text of only
        // spaces becomes empty.
        String text = element.getTextTrim();
        return text.length() == 0 ? null : text;
    }

    public static BpmnObjectId bpmnObjectIdFromXML(Element element)
    {
        String text = textOf(element);
        return text == null ? null : new BPDObjectIdImpl(text);
    }

    public static ID idFromXML(POType type, Element element) throws BpmnException
    {
        try
        {
            return ExportImportUtil.getID(type, element);
        }
        catch (RuntimeException e)
        {
            // Any runtime failure from the lookup is wrapped under the code INVALID_ID with the
            // cause kept; a checked exception would pass through unwrapped.
            throw new BpmnException("INVALID_ID", e);
        }
    }

    public static Reference referenceFromXML(POType type, Element element) throws BpmnException
    {
        try
        {
            return ExportImportUtil.getReference(type, element);
        }
        catch (RuntimeException e)
        {
            throw new BpmnException("INVALID_REFERENCE", e);
        }
    }

    public static Double doubleFromXML(Element element) throws BpmnException
    {
        String text = textOf(element);
        try
        {
            // For example "3.5" gives 3.5 and "abc" throws NumberFormatException, reported as
            // INVALID_NUMBER.
            return text == null ? null : Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            throw new BpmnException("INVALID_NUMBER", e);
        }
    }

    public static Integer integerFromXML(Element element) throws BpmnException
    {
        String text = textOf(element);
        try
        {
            // Integer.valueOf rejects "3.0" and anything beyond int range, such as "2147483648";
            // both end as INVALID_NUMBER.
            return text == null ? null : Integer.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            throw new BpmnException("INVALID_NUMBER", e);
        }
    }

    public static String stringFromXML(Element element)
    {
        // Unlike the other readers this neither trims nor turns empty text into null, so spaces
        // are kept and an empty element gives "".
        return element == null ? null : element.getText();
    }

    public static Boolean BooleanFromXML(Element element)
    {
        String text = textOf(element);
        // Only "true", in any case, gives true; any other non-blank text, such as "yes", gives
        // false without an exception.
        return text == null ? null : Boolean.valueOf(text);
    }

    public static BPDViewLocation bPDViewLocationFromXML(BPDBeanPropertiesImpl owner, Element element) throws BpmnException
    {
        // A new object is made on every call, so this reader never returns null, unlike the text
        // readers.
        BPDLocationImpl location = new BPDLocationImpl(owner);
        location.propertiesFromXML(element);
        return location;
    }

    public static BPDViewSize bPDViewSizeFromXML(BPDBeanPropertiesImpl owner, Element element) throws BpmnException
    {
        BPDSizeImpl size = new BPDSizeImpl(owner);
        size.propertiesFromXML(element);
        return size;
    }
}
