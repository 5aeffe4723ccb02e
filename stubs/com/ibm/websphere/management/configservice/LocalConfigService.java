/*
 * Stand-in for the application server's local configuration service, which is not rebuilt: serves
 * the configuration objects of a settings file (see ConfigServiceFactory).
 */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.management.QueryExp;

class LocalConfigService implements ConfigService {

    private static final String PROPERTY_SET = "J2EEResourcePropertySet";
    private static final String RESOURCE_PROPERTIES = "resourceProperties";

    private final Properties settings;

    LocalConfigService(Properties settings) {
        this.settings = settings;
    }

    /**
     * Session, scope and query are ignored in this stub, unlike the server's service, which limits
     * the search to the given scope and applies the query.
     */
    public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) {
        String type = pattern.getKeyProperty(ConfigServiceHelper.TYPE);
        TreeSet<String> ids = new TreeSet<String>();
        for (String key : settings.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            if (parts.length == 3 && parts[0].equals(type)) {
                ids.add(parts[1]);
            }
        }
        List<ObjectName> names = new ArrayList<ObjectName>();
        for (String id : ids) {
            names.add(ConfigServiceHelper.objectName(type, id));
        }
        return names.toArray(new ObjectName[names.size()]);
    }

    public Object getAttribute(Session session, ObjectName object, String name) throws AttributeNotFoundException {
        String type = object.getKeyProperty(ConfigServiceHelper.TYPE);
        String id = object.getKeyProperty(ConfigServiceHelper.ID);
        if (PROPERTY_SET.equals(type) && RESOURCE_PROPERTIES.equals(name)) {
            String prefix = id + "." + RESOURCE_PROPERTIES + ".";
            ArrayList<AttributeList> properties = new ArrayList<AttributeList>();
            for (String key : new TreeSet<String>(settings.stringPropertyNames())) {
                if (key.startsWith(prefix)) {
                    AttributeList property = new AttributeList();
                    property.add(new Attribute("name", key.substring(prefix.length())));
                    property.add(new Attribute("value", settings.getProperty(key)));
                    properties.add(property);
                }
            }
            return properties;
        }
        String value = settings.getProperty(type + "." + id + "." + name);
        if (value == null) {
            throw new AttributeNotFoundException(name + " of " + object);
        }
        return value;
    }

    public AttributeList getAttributes(Session session, ObjectName object, String[] names, boolean all) {
        String type = object.getKeyProperty(ConfigServiceHelper.TYPE);
        String id = object.getKeyProperty(ConfigServiceHelper.ID);
        AttributeList list = new AttributeList();
        for (String name : names) {
            if ("propertySet".equals(name)) {
                list.add(new Attribute(name, ConfigServiceHelper.objectName(PROPERTY_SET, type + "." + id)));
            } else {
                list.add(new Attribute(name, settings.getProperty(type + "." + id + "." + name)));
            }
        }
        return list;
    }
}
