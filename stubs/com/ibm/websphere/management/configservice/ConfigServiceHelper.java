/*
 * Stand-in for the application server's configuration helper
 * (com.ibm.websphere.management.configservice), which is not rebuilt.
 */
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper {

    static final String DOMAIN = "WebSphere";
    static final String TYPE = "_Websphere_Config_Data_Type";
    static final String ID = "_Websphere_Config_Data_Id";

    /** A pattern matching every configuration object of the given type. */
    public static ObjectName createObjectName(ObjectName scope, String type) {
        return objectName(type, null);
    }

    static ObjectName objectName(String type, String id) {
        try {
            return new ObjectName(DOMAIN + ":" + TYPE + "=" + type + (id == null ? ",*" : "," + ID + "=" + id));
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object getAttributeValue(AttributeList list, String name) {
        for (Attribute a : list.asList()) {
            if (a.getName().equals(name)) {
                return a.getValue();
            }
        }
        return null;
    }
}
