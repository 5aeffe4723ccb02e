/*
 * Provides one shared factory for class objects. It creates new classes, looks existing ones up by
 * reference or id through the inherited lookups, and reads the system classes from an XML resource
 * on the classpath. readSystemClasses works in two passes over the same class elements. The first
 * pass creates each class and maps its name to its id. The second pass adds the properties, whose
 * class references are resolved through that map, so a property may name a class listed after its
 * own.
 */
package com.alvilin.client.persistence;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import com.alvilin.utility.XMLBuilderFactory;

/**
 * Creates, finds and saves the classes (variable types) of a versioning context.
 */
public class TWClassFactory extends AbstractLibraryPOFactory<POType.TWClass, TWClass>
{
    /**
     * The single instance is created when the class is loaded, and getInstance always returns it;
     * the constructor is protected, so subclasses can still be built.
     */
    private static final TWClassFactory instance = new TWClassFactory();

    protected TWClassFactory()
    {
    }

    public static TWClassFactory getInstance()
    {
        return instance;
    }

    public TWClass create()
    {
        // Always asks for a GUID; use createTWClass(false) for a class whose GUID is assigned
        // later.
        return createTWClass(true);
    }

    /** A new complex class, with a new GUID when asked for one. */
    public TWClass createTWClass(boolean generateGuid)
    {
        TWClass twClass = new TWClass();
        // Passing false clears whatever GUID the new TWClass got at construction, leaving it null.
        if (!generateGuid) {
            twClass.setGuid(null);
        }
        return twClass;
    }

    protected POType.TWClass getPOType()
    {
        return POType.TWClass;
    }

    /** The class the reference leads to from the context; null for a null reference. */
    public TWClass findByPrimaryKey(VersioningContext context, Reference<POType.TWClass> ref) throws AlraNoException
    {
        // A null reference returns null here instead of being handed to the inherited lookup.
        return ref == null ? null : super.findByPrimaryKey(context, ref);
    }

    /** The class the reference leads to, or null when there is none. */
    public TWClass findQuietlyByPrimaryKey(VersioningContext context, Reference<POType.TWClass> ref) throws AlraNoException
    {
        // The reference is resolved without throwing, and a null result gives null. The lookup
        // then runs in the context the reference resolved to, which can differ from the context
        // passed in.
        ResolvedID<POType.TWClass> rid = Reference.resolveQuietly(context, ref);
        return rid == null ? null : findQuietlyByPrimaryKey(rid.getVersioningContext(), rid.getId());
    }

    public TWClass findQuietlyByPrimaryKey(VersioningContext context, ID<POType.TWClass> id) throws AlraNoException
    {
        return super.findQuietlyByPrimaryKey(context, id);
    }

    /** The resource that lists the system classes. */
    public static final String SYSTEM_CLASSES_RESOURCE = "/seed/system-classes.xml";

    /**
     * The system classes, new and unsaved, with the fixed ids the resource gives them; a property
     * refers to its class by name, through a local reference.
     */
    public List<TWClass> readSystemClasses() throws AlraNoException
    {
        Element root;
        try {
            // The leading slash makes the path absolute on the classpath rather than relative to
            // this class's package.
            InputStream in = TWClassFactory.class.getResourceAsStream(SYSTEM_CLASSES_RESOURCE);
            try {
                root = XMLBuilderFactory.getSAXBuilder().build(in).getRootElement();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure while opening, parsing or closing the resource is wrapped in one
            // AlraNoException that names the resource.
            throw new AlraNoException("Cannot read the system classes " + SYSTEM_CLASSES_RESOURCE, e);
        }
        List<TWClass> classes = new ArrayList<TWClass>();
        Map<String, ID<POType.TWClass>> ids = new HashMap<String, ID<POType.TWClass>>();
        for (Object o : root.getChildren("class")) {
            Element e = (Element) o;
            TWClass twClass = createTWClass(false);
            // Fixed values come from the id attribute: for id "x" the class gets id
            // TWUUID.fromString("x"), version id from "x.1" and GUID "guid:x".
            String id = e.getAttributeValue("id");
            twClass.setId(ID.get(POType.TWClass, TWUUID.fromString(id)));
            twClass.setVersionId(TWUUID.fromString(id + ".1"));
            twClass.setGuid("guid:" + id);
            twClass.setName(e.getAttributeValue("name"));
            twClass.setIsSystem(true);
            String kind = e.getAttributeValue("kind");
            // A kind of "simple" gives SIMPLE_TYPE and "complex" gives COMPLEX_TYPE; any other
            // value, or no kind attribute, gives SYSTEM_TYPE.
            twClass.setType("simple".equals(kind) ? TWClass.SIMPLE_TYPE : "complex".equals(kind) ? TWClass.COMPLEX_TYPE : TWClass.SYSTEM_TYPE);
            twClass.setXSDTypeName(e.getAttributeValue("xsd"));
            // The validator attribute must be a decimal integer; a non-numeric value throws
            // NumberFormatException here, outside the try block above.
            if (e.getAttributeValue("validator") != null) {
                twClass.getDefinition().setValidator(new ValidatorData(new ValidatorConfigData(Integer.parseInt(e.getAttributeValue("validator"))), null));
            }
            // When two classes share a name, the later one replaces the earlier one in the map, so
            // properties naming that class refer to the later one.
            ids.put(twClass.getName(), twClass.getId());
            classes.add(twClass);
        }
        // Index i of classes matches child i of the root, because both passes read the same class
        // elements in the same order.
        for (int i = 0; i < classes.size(); i++) {
            for (Object o : ((Element) root.getChildren("class").get(i)).getChildren("property")) {
                Element p = (Element) o;
                TWClassProperty property = classes.get(i).getDefinition().addProperty(p.getAttributeValue("name"));
                // The property's class is looked up by the name in its class attribute and stored
                // as a local reference to that id.
                property.setClassRef(Reference.getLocalReference(ids.get(p.getAttributeValue("class"))));
                // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
                // list attribute gives a single-valued property.
                property.setArrayProperty(Boolean.parseBoolean(p.getAttributeValue("list")));
            }
        }
        return classes;
    }
}
