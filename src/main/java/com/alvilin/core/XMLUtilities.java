package com.alvilin.core;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

import com.alvilin.utility.XMLBuilderFactory;

/**
 * Conversions between XML text and JDOM or W3C trees.
 */
public final class XMLUtilities
{
    private XMLUtilities()
    {
    }

    /** The element as compact text, without an XML declaration. */
    public static String getXMLAsString(Element element)
    {
        return getXMLAsString(element, true, true, false);
    }

    /**
     * The element as text.
     * @param omitDeclaration leave out the XML declaration
     * @param omitEncoding leave the encoding out of the declaration
     * @param indent indent nested elements, one per line
     */
    public static String getXMLAsString(Element element, boolean omitDeclaration, boolean omitEncoding, boolean indent)
    {
        return getXMLAsString(element, omitDeclaration, omitEncoding, indent, null);
    }

    /** As above; lineSeparator, when given, separates the lines. */
    public static String getXMLAsString(Element element, boolean omitDeclaration, boolean omitEncoding, boolean indent,
            String lineSeparator)
    {
        XMLOutputter out = new XMLOutputter(format(omitDeclaration, omitEncoding, indent, lineSeparator));
        StringWriter writer = new StringWriter();
        try {
            if (omitDeclaration) {
                out.output(element, writer);
            } else {
                Document doc = new Document((Element) element.clone());
                out.output(doc, writer);
            }
        } catch (IOException e) {
            throw new AlraNoRuntimeException(e);
        }
        return writer.toString();
    }

    /** The nodes (elements, text...) one after another as text; a list holds no declaration. */
    public static String getXMLAsString(List<?> content, boolean omitDeclaration, boolean omitEncoding, boolean indent,
            String lineSeparator)
    {
        XMLOutputter out = new XMLOutputter(format(omitDeclaration, omitEncoding, indent, lineSeparator));
        StringWriter writer = new StringWriter();
        try {
            out.output(content, writer);
        } catch (IOException e) {
            throw new AlraNoRuntimeException(e);
        }
        return writer.toString();
    }

    private static Format format(boolean omitDeclaration, boolean omitEncoding, boolean indent, String lineSeparator)
    {
        Format format = indent ? Format.getPrettyFormat() : Format.getRawFormat();
        format.setOmitDeclaration(omitDeclaration);
        format.setOmitEncoding(omitEncoding);
        if (lineSeparator != null) {
            format.setLineSeparator(lineSeparator);
        }
        return format;
    }

    /** The root element of the XML text, detached from its document. */
    public static Element stringToElement(String xml) throws JDOMException
    {
        return (Element) stringToDocument(xml).getRootElement().detach();
    }

    public static Document stringToDocument(String xml) throws JDOMException
    {
        try {
            return XMLBuilderFactory.getSAXBuilder().build(new StringReader(xml));
        } catch (IOException e) {
            throw new JDOMException(e.getMessage(), e);
        }
    }

    /** The XML text as a namespace-aware W3C document. */
    public static org.w3c.dom.Document stringToDom(String xml) throws AlraNoException
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new AlraNoException("Cannot parse XML: " + e.getMessage(), e);
        }
    }

    public static String getDomAsString(org.w3c.dom.Document doc)
    {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new AlraNoRuntimeException(e);
        }
    }
}
