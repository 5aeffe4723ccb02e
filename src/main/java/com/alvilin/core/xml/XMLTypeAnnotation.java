/*
 * Holds the XML Schema mapping settings of one class definition, kept the same way as the property
 * annotation. The eleven names in NAMES are stored in a private insertion-ordered map and served
 * through both the generic property methods and the typed getters, and every other name is passed
 * to TWAnnotationImpl. Setting one of these names fires a property change that carries the
 * previous value and returns true.
 */
package com.alvilin.core.xml;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alvilin.core.annotation.TWAnnotationImpl;
import com.alvilin.data.twclass.TWClassDefinitionData;

/**
 * How a class maps to XML Schema: type and element names, namespaces, anonymity and special kinds.
 * Each value is a property of the annotation (set through setPropertyValue under the getter's name
 * without "get"); an unset value is null and leaves the default of the mapping.
 */
public class XMLTypeAnnotation extends TWAnnotationImpl
{
    private static final long serialVersionUID = 1L;

    /**
     * The class name is used as the annotation type and as the lookup key on a class definition.
     */
    public static final String ANNOTATION_TYPE = XMLTypeAnnotation.class.getName();

    /**
     * Lookups in this list are case-sensitive, so "XSCRef" must be given with exactly this case.
     */
    private static final Collection<String> NAMES = Arrays.asList(
        "exclude",
        "anonymous",
        "name",
        "namespace",
        "elementName",
        "elementNamespace",
        "XSCRef",
        "specialType",
        "contentTypeVariety",
        "baseTypeName",
        "protoTypeName");

    /**
     * A name that has not been set reads as null.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** The XML annotation of the class definition, or null. */
    public static XMLTypeAnnotation getXMLTypeAnnotation(TWClassDefinitionData definition)
    {
        // A null definition yields null instead of throwing; the cast fails with
        // ClassCastException if another class is registered under this type key.
        return definition == null ? null : (XMLTypeAnnotation) definition.getAnnotationByType(ANNOTATION_TYPE);
    }

    public String getAnnotationType()
    {
        return ANNOTATION_TYPE;
    }

    public Class[] getAnnotatedTypes()
    {
        // Restricts this annotation to class definitions.
        return new Class[] {TWClassDefinitionData.class};
    }

    public Collection<String> getPropertyNames()
    {
        // The names are appended to the collection the superclass returns, so that collection must
        // be modifiable.
        Collection<String> names = super.getPropertyNames();
        names.addAll(NAMES);
        return names;
    }

    public Object getPropertyValue(String propertyName)
    {
        // A known name returns null when unset instead of falling through to the superclass.
        return NAMES.contains(propertyName) ? values.get(propertyName) : super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value)
    {
        if (!NAMES.contains(propertyName)) {
            return super.setPropertyValue(propertyName, value);
        }
        // The replaced value is reported as the old value, which is null on the first set.
        firePropertyChange(propertyName, values.put(propertyName, value), value);
        return true;
    }

    public Boolean getExclude()
    {
        // Boxed Boolean: null means not set, so unboxing without a check can throw
        // NullPointerException.
        return (Boolean) values.get("exclude");
    }

    public Boolean getAnonymous()
    {
        return (Boolean) values.get("anonymous");
    }

    public String getName()
    {
        return (String) values.get("name");
    }

    public String getNamespace()
    {
        return (String) values.get("namespace");
    }

    public String getElementName()
    {
        return (String) values.get("elementName");
    }

    public String getElementNamespace()
    {
        return (String) values.get("elementNamespace");
    }

    public String getXSCRef()
    {
        return (String) values.get("XSCRef");
    }

    public Integer getSpecialType()
    {
        return (Integer) values.get("specialType");
    }

    public Integer getContentTypeVariety()
    {
        return (Integer) values.get("contentTypeVariety");
    }

    public String getBaseTypeName()
    {
        return (String) values.get("baseTypeName");
    }

    public String getProtoTypeName()
    {
        return (String) values.get("protoTypeName");
    }
}
