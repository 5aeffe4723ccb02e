/*
 * Holds the XML Schema mapping settings of one class property as named annotation properties. The
 * twenty names in NAMES are kept in a private insertion-ordered map. getPropertyNames,
 * getPropertyValue and setPropertyValue answer those names from that map and pass every other name
 * to TWAnnotationImpl, so the generic property interface and the typed getters read the same
 * store. Each set fires a property change that carries the previous value, which is null the first
 * time. The typed getters cast the stored object, so a value of another type stored under a name
 * makes that getter throw ClassCastException.
 */
package com.alvilin.core.xml;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alvilin.core.annotation.TWAnnotationImpl;
import com.alvilin.data.twclass.TWClassProperty;

/**
 * How a property maps to XML Schema: node kind, names, occurrences, wildcards and list wrapping.
 * Each value is a property of the annotation (set through setPropertyValue under the getter's name
 * without "get"); an unset value is null and leaves the default of the mapping.
 */
public class XMLFieldAnnotation extends TWAnnotationImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * The fully qualified class name serves both as the type this annotation reports and as the
     * key getXMLFieldAnnotation looks up on a property.
     */
    public static final String ANNOTATION_TYPE = XMLFieldAnnotation.class.getName();

    /**
     * These are the names this class handles itself, and any other name goes to the superclass;
     * Arrays.asList gives a fixed-size list, which is only read here.
     */
    private static final Collection<String> NAMES = Arrays.asList(
        "nodeType",
        "name",
        "namespace",
        "typeNamespace",
        "typeName",
        "minOccurs",
        "maxOccurs",
        "nillable",
        "wildcard",
        "wildcardVariety",
        "wildcardMode",
        "wildcardNamespace",
        "order",
        "wrapArray",
        "arrayItemWildcard",
        "arrayTypeAnonymous",
        "arrayTypeName",
        "arrayItemName",
        "parentModelGroupCompositor",
        "timeZone");

    /**
     * Values are kept by name in first-set order; a name never set and a name set to null both
     * read as null.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** The XML annotation of the property, or null. */
    public static XMLFieldAnnotation getXMLFieldAnnotation(TWClassProperty property)
    {
        // Unlike the class-definition lookup in XMLTypeAnnotation, there is no null guard here, so
        // a null property throws NullPointerException.
        return (XMLFieldAnnotation) property.getAnnotationByType(ANNOTATION_TYPE);
    }

    public String getAnnotationType()
    {
        return ANNOTATION_TYPE;
    }

    public Class[] getAnnotatedTypes()
    {
        // Limits this annotation to class properties.
        return new Class[] {TWClassProperty.class};
    }

    public Collection<String> getPropertyNames()
    {
        // The superclass names come first and these are appended to the collection it returned, so
        // that collection must accept addAll; a fixed-size or unmodifiable one would throw
        // UnsupportedOperationException.
        Collection<String> names = super.getPropertyNames();
        names.addAll(NAMES);
        return names;
    }

    public Object getPropertyValue(String propertyName)
    {
        // An own name is answered from the map even when unset, returning null rather than
        // deferring to the superclass.
        return NAMES.contains(propertyName) ? values.get(propertyName) : super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value)
    {
        if (!NAMES.contains(propertyName)) {
            return super.setPropertyValue(propertyName, value);
        }
        // put returns the previous value, so listeners get the old and new values in one step;
        // setting minOccurs to 0 and then to 1 fires null to 0, then 0 to 1.
        firePropertyChange(propertyName, values.put(propertyName, value), value);
        // True tells the caller the name was handled here.
        return true;
    }

    public Integer getNodeType()
    {
        // Boxed types let null stand for unset, so a caller must check before unboxing.
        return (Integer) values.get("nodeType");
    }

    public String getName()
    {
        return (String) values.get("name");
    }

    public String getNamespace()
    {
        return (String) values.get("namespace");
    }

    public String getTypeNamespace()
    {
        return (String) values.get("typeNamespace");
    }

    public String getTypeName()
    {
        return (String) values.get("typeName");
    }

    public Integer getMinOccurs()
    {
        return (Integer) values.get("minOccurs");
    }

    public Integer getMaxOccurs()
    {
        return (Integer) values.get("maxOccurs");
    }

    public Boolean getNillable()
    {
        return (Boolean) values.get("nillable");
    }

    public Boolean getWildcard()
    {
        return (Boolean) values.get("wildcard");
    }

    public Integer getWildcardVariety()
    {
        return (Integer) values.get("wildcardVariety");
    }

    public Integer getWildcardMode()
    {
        return (Integer) values.get("wildcardMode");
    }

    public String getWildcardNamespace()
    {
        return (String) values.get("wildcardNamespace");
    }

    public Integer getOrder()
    {
        return (Integer) values.get("order");
    }

    public Boolean getWrapArray()
    {
        return (Boolean) values.get("wrapArray");
    }

    public Boolean getArrayItemWildcard()
    {
        return (Boolean) values.get("arrayItemWildcard");
    }

    public Boolean getArrayTypeAnonymous()
    {
        return (Boolean) values.get("arrayTypeAnonymous");
    }

    public String getArrayTypeName()
    {
        return (String) values.get("arrayTypeName");
    }

    public String getArrayItemName()
    {
        return (String) values.get("arrayItemName");
    }

    public String getParentModelGroupCompositor()
    {
        return (String) values.get("parentModelGroupCompositor");
    }

    public Integer getTimeZone()
    {
        return (Integer) values.get("timeZone");
    }
}
