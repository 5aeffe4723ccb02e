package com.ibm.rules.sdk.builder;

/*
 * Small working replacement for the rules SDK's object-model builder. It reads the schemas added
 * (and those they import or include, through their resolvers) and makes a business class of each
 * named complex type and of each global element with an inline complex type; the class is named
 * after the type and its namespace, and has an attribute per contained element.
 */

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;
import ilog.rules.xml.IlrXmlError;
import ilog.rules.xml.IlrXmlErrorException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class ObjectModelBuilder {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private final Map<QName, String> typeNames = new LinkedHashMap<QName, String>();
    private final Map<String, Map<String, String>> classes = new LinkedHashMap<String, Map<String, String>>();
    private final Set<String> read = new HashSet<String>();

    public void addXmlSchema(XmlSchema schema) throws BuilderException {
        read(schema, schema.source);
    }

    private void read(XmlSchema schema, InputSource source) throws BuilderException {
        if (source == null) throw error("Schema not found", null);
        if (source.getSystemId() != null && !read.add(source.getSystemId())) return;
        Element root;
        try {
            root = new SAXBuilder().build(source).getRootElement();
        } catch (Exception e) {
            throw error("Cannot read schema " + source.getSystemId() + ": " + e.getMessage(), e);
        }
        Namespace xs = Namespace.getNamespace(XSD);
        for (Object o : root.getChildren()) {
            Element child = (Element) o;
            String location = child.getAttributeValue("schemaLocation");
            if (location != null && ("import".equals(child.getName()) || "include".equals(child.getName()))) {
                if (schema.locationResolver == null) throw error("No resolver for " + location, null);
                read(schema, schema.locationResolver.resolveLocation(source.getSystemId(), location));
            }
        }
        String ns = root.getAttributeValue("targetNamespace");
        for (Object o : root.getChildren("complexType", xs)) addClass(ns, (Element) o, ((Element) o).getAttributeValue("name"));
        for (Object o : root.getChildren("element", xs)) {
            Element element = (Element) o;
            Element inline = element.getChild("complexType", xs);
            if (inline != null) addClass(ns, inline, element.getAttributeValue("name"));
        }
    }

    private void addClass(String ns, Element complexType, String name) {
        String className = packageOf(ns) + name;
        typeNames.put(new QName(ns == null ? "" : ns, name), className);
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (java.util.Iterator<?> it = complexType.getDescendants(new org.jdom.filter.ElementFilter("element", Namespace.getNamespace(XSD))); it.hasNext();) {
            Element field = (Element) it.next();
            String type = field.getAttributeValue("type");
            attributes.put(field.getAttributeValue("name") != null ? field.getAttributeValue("name") : field.getAttributeValue("ref"),
                    type == null ? "java.lang.Object" : type);
        }
        classes.put(className, attributes);
    }

    private static String packageOf(String ns) {
        if (ns == null || ns.length() == 0) return "";
        return ns.replaceAll("^[a-zA-Z]+:/*", "").replaceAll("[^A-Za-z0-9]+", ".").replaceAll("^\\.|\\.$", "").toLowerCase() + ".";
    }

    private static BuilderException error(String message, Exception cause) {
        return new BuilderException(message, new IlrXmlErrorException(new IlrXmlError[] {new IlrXmlError(message, cause)}));
    }

    public IlrBOMVocabulary createVocabulary(Locale locale) {
        return new IlrBOMVocabulary(locale, new LinkedHashMap<String, Map<String, String>>(classes));
    }

    /** The business type of a schema type: a class read from the schemas, or the Java type of a built-in. */
    public String getParameterType(QName type) throws BuilderException {
        if (XSD.equals(type.getNamespaceURI())) {
            String local = type.getLocalPart();
            if ("string".equals(local)) return "java.lang.String";
            if ("boolean".equals(local)) return "boolean";
            if ("int".equals(local) || "integer".equals(local)) return "int";
            if ("decimal".equals(local) || "double".equals(local)) return "double";
            if ("dateTime".equals(local) || "date".equals(local)) return "java.util.Date";
            return "java.lang.Object";
        }
        String className = typeNames.get(type);
        if (className == null) throw error("Unknown type " + type, null);
        return className;
    }
}
