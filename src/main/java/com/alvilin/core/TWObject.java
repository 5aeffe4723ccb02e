package com.alvilin.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.jdom.Element;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.helpers.XMLSerializationContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.core.Messages;

/**
 * The value of a business object variable. It is either an object with named properties or a
 * list of items:
 * <ul>
 * <li>a record has no class and takes any property name;</li>
 * <li>an object of a complex class takes only the names of its class's properties;</li>
 * <li>a list holds items of its item class (ANY for an untyped list).</li>
 * </ul>
 * Using the property methods on a list, or the list methods on an object, is an error.
 */
public class TWObject implements alrano.TWObject, alrano.TWList, Serializable
{
    private static final long serialVersionUID = 1L;

    /** The kind checked by {@link #checkObjectType(int)}: an object with properties. */
    protected static final int OBJECT = 1;
    /** The kind checked by {@link #checkObjectType(int)}: a list. */
    protected static final int ARRAY = 2;

    private final int clientOrServer;
    private VersioningContext context;
    /** The class of an object, the item class of a list; null for a record or an untyped list. */
    private TWClass twClass;
    private boolean array;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final List<Object> items = new ArrayList<Object>();

    protected TWObject(int clientOrServer)
    {
        this.clientOrServer = clientOrServer;
    }

    protected TWObject(VersioningContext context, int clientOrServer)
    {
        this(clientOrServer);
        this.context = context;
    }

    /** A new record: an object without class that takes any property. */
    public static TWObject newRecord(VersioningContext context)
    {
        return new TWObject(context, 1);
    }

    /** A new object of the class. */
    public static TWObject newObject(TWClass type)
    {
        TWObject object = new TWObject(type.getVersioningContext(), 1);
        object.setTWClass(type);
        return object;
    }

    public static TWObject newObject(VersioningContext context, ID<POType.TWClass> classId)
    {
        return newObject(context, Reference.getLocalReference(classId));
    }

    public static TWObject newObject(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        return newObject(findClass(context, classRef));
    }

    /**
     * A new object of the class whose properties of complex classes hold new prototypes in turn and
     * whose list properties hold empty lists; a class met again on the way gets no prototype.
     */
    public static TWObject newProptotype(TWClass type)
    {
        return newPrototype(type, new HashSet<ID<POType.TWClass>>());
    }

    private static TWObject newPrototype(TWClass type, Set<ID<POType.TWClass>> seen)
    {
        TWObject object = newObject(type);
        seen.add(type.getId());
        for (TWClassProperty property : type.getDefinition().getProperties()) {
            TWClass propertyClass;
            try {
                propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(type.getVersioningContext(), property.getClassRef());
            } catch (AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            if (propertyClass == null) {
                continue;
            }
            if (property.isArrayProperty()) {
                object.properties.put(property.getName(), newTypedArray(propertyClass));
            } else if (propertyClass.isComplexType() && !seen.contains(propertyClass.getId())) {
                object.properties.put(property.getName(), newPrototype(propertyClass, seen));
            }
        }
        seen.remove(type.getId());
        return object;
    }

    /** A new list of items of any kind. */
    public static TWObject newUntypedArray(VersioningContext context)
    {
        TWObject list = new TWObject(context, 1);
        list.array = true;
        Reference<POType.TWClass> anyRef = context == null ? null : ReferenceHelper.getClassByName(context, "ANY");
        list.twClass = anyRef == null ? null : findClass(context, anyRef);
        return list;
    }

    /** A new list of items of the class. */
    public static TWObject newTypedArray(TWClass itemType)
    {
        TWObject list = new TWObject(itemType.getVersioningContext(), 1);
        list.array = true;
        list.twClass = itemType;
        return list;
    }

    public static TWObject newTypedArray(VersioningContext context, Reference<POType.TWClass> itemClassRef)
    {
        return newTypedArray(findClass(context, itemClassRef));
    }

    private static TWClass findClass(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        try {
            TWClass found = TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
            if (found == null) {
                throw new AlraNoException("No variable type found for " + classRef);
            }
            return found;
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    protected void setTWClass(TWClass type)
    {
        this.twClass = type;
        if (type != null && context == null) {
            context = type.getVersioningContext();
        }
    }

    /** Fails unless this is of the kind given: {@link #OBJECT} or {@link #ARRAY}. */
    protected void checkObjectType(int kind)
    {
        if ((kind == ARRAY) != array) {
            throw new AlraNoRuntimeException(array ? "The list " + describe() + " has no properties"
                : "The object " + describe() + " is not a list");
        }
    }

    /** Fails when the object's class has no property of that name; a record takes every name. */
    protected void checkPropertyName(String name) throws AlraNoException
    {
        if (twClass != null && !array && twClass.getDefinition().getPropertyByName(name) == null) {
            throw new AlraNoException(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.TWObject", "no_such_property",
                new Object[] {name, twClass.getName()}));
        }
    }

    /** The values of the properties that are set, by name; the map is live. */
    protected Map<String, Object> getProperties()
    {
        return properties;
    }

    private String describe()
    {
        return twClass == null ? (array ? "ANY[]" : "Record") : twClass.getName() + (array ? "[]" : "");
    }

    /** "Record", the class name, or the item class name followed by "[]" for a list. */
    public String getTWClassName() throws AlraNoException
    {
        return describe();
    }

    /** The id of an object's class; null for records and lists. */
    public ID<POType.TWClass> getTWClassId()
    {
        return array || twClass == null ? null : twClass.getId();
    }

    /** The id of a list's item class; null for objects and untyped lists. */
    public ID<POType.TWClass> getArrayItemTWClassId()
    {
        return array && twClass != null ? twClass.getId() : null;
    }

    public boolean isArray()
    {
        return array;
    }

    /** True for a record: an object without class. */
    public boolean isStructure()
    {
        return !array && twClass == null;
    }

    /** The names of the class's properties, or for a record those that are set. */
    public Set<String> getPropertyNames()
    {
        checkObjectType(OBJECT);
        Set<String> names = new LinkedHashSet<String>();
        if (twClass != null) {
            for (TWClassProperty property : twClass.getDefinition().getProperties()) {
                names.add(property.getName());
            }
        } else {
            names.addAll(properties.keySet());
        }
        return names;
    }

    public Object getPropertyValue(String propertyName)
    {
        checkObjectType(OBJECT);
        try {
            checkPropertyName(propertyName);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return properties.get(propertyName);
    }

    public void setPropertyValue(String propertyName, Object value)
    {
        checkObjectType(OBJECT);
        try {
            checkPropertyName(propertyName);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        properties.put(propertyName, value);
    }

    public void setPropertyValue(Map<String, Object> propertyValues)
    {
        for (Map.Entry<String, Object> entry : propertyValues.entrySet()) {
            setPropertyValue(entry.getKey(), entry.getValue());
        }
    }

    public void removeProperty(String propertyName)
    {
        checkObjectType(OBJECT);
        properties.remove(propertyName);
    }

    public int getArraySize()
    {
        checkObjectType(ARRAY);
        return items.size();
    }

    public void addArrayData(Object data)
    {
        checkObjectType(ARRAY);
        items.add(data);
    }

    /** Inserts the item at the index; an index past the end first fills the gap with nulls. */
    public void addArrayData(int index, Object data)
    {
        checkObjectType(ARRAY);
        while (items.size() < index) {
            items.add(null);
        }
        items.add(index, data);
    }

    public Object getArrayData(int index)
    {
        checkObjectType(ARRAY);
        return items.get(index);
    }

    public void removeIndex(int index)
    {
        checkObjectType(ARRAY);
        items.remove(index);
    }

    public boolean isEmptyArray()
    {
        checkObjectType(ARRAY);
        return items.isEmpty();
    }

    public List getUnmodifiableArray()
    {
        checkObjectType(ARRAY);
        return Collections.unmodifiableList(items);
    }

    /**
     * Writes the object into the element: each property that is set as a property element, each
     * item of a list as an item element. A value that the symbol table supports is written by its
     * helper (objects met before become references); dates are written in ISO 8601, XML as a
     * child, other values as text. Each element carries the value's type.
     */
    public void serializeToXML(Element element, XMLSerializationContext context)
    {
        if (array) {
            for (Object item : items) {
                Element itemElement = new Element("item");
                element.addContent(itemElement);
                writeValue(item, itemElement, context);
            }
        } else {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                Element propertyElement = new Element("property");
                propertyElement.setAttribute("name", entry.getKey());
                element.addContent(propertyElement);
                writeValue(entry.getValue(), propertyElement, context);
            }
        }
    }

    private static void writeValue(Object value, Element element, XMLSerializationContext context)
    {
        if (value == null) {
            return;
        }
        if (value instanceof Serializable && SymbolTableObjectHelperRegistry.isObjectSupported(value)) {
            SymbolTableObjectHelperRegistry.serializeToXML((Serializable) value, element, context);
            return;
        }
        String type;
        if (value instanceof Date || value instanceof Calendar) {
            type = "Date";
            Date date = value instanceof Date ? (Date) value : ((Calendar) value).getTime();
            element.setText(DateFormatHelper.formatISO8601DateTime(date, TimeZone.getDefault(), true));
        } else if (value instanceof Element) {
            type = "XMLElement";
            element.addContent((Element) ((Element) value).clone());
        } else if (value instanceof org.jdom.Document) {
            type = "XMLDocument";
            element.addContent((Element) ((org.jdom.Document) value).getRootElement().clone());
        } else {
            type = value instanceof Boolean ? "Boolean"
                : value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte ? "Integer"
                : value instanceof Number ? "Decimal"
                : value instanceof Map ? "Map" : "String";
            element.setText(value.toString());
        }
        element.setAttribute(SymbolTableObjectHelperRegistry.XML_ATTR_TYPE, type);
    }

    public String toString()
    {
        return describe() + (array ? items.toString() : properties.toString());
    }
}
