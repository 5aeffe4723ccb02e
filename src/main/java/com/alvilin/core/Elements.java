package com.alvilin.core;

import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Helpers for parsing XML strings into JDOM objects.
 */
public class Elements {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = Elements.class.getName();

    /**
     * Converts an XML string to a Jdom element.
     * 
     * @param xml -
     *        string of xml.
     * @return Root element of xml string.
     */
    public static Element toElement(String xml) throws JDOMException {
        // Parses without validation. Malformed XML, including an empty string, fails with
        // JDOMException.
        return toDocument(xml, false).getRootElement();
    }

    /**
     * Converts an XML string to a Jdom document.
     * 
     */
    public static Document toDocument(String xml, boolean validate) throws JDOMException {
        StringReader reader = new StringReader(xml);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        // When true, parsing also fails on XML that does not match its declared DTD.
        builder.setValidation(validate);
        try {
            return builder.build(reader);
        } catch (java.io.IOException e) {
            throw new JDOMException(e.getMessage(), e);
        }

    }
}
