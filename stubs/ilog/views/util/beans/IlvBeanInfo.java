/*
 * Stand-in for the chart library's BeanInfo base (ilog.views), which is not rebuilt: helpers that
 * build descriptors with attributes given as name/value pairs ("propertyEditorClass" sets the
 * editor), and merge them with those of the superclass.
 */
package ilog.views.util.beans;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.LinkedHashMap;
import java.util.Map;

public class IlvBeanInfo extends SimpleBeanInfo {

    public static BeanInfo[] getSuperClassBeanInfo(Class beanClass) {
        try {
            return new BeanInfo[] {Introspector.getBeanInfo(beanClass.getSuperclass())};
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    public BeanDescriptor createBeanDescriptor(Class beanClass, Object[] attributes) {
        return apply(new BeanDescriptor(beanClass), attributes);
    }

    public PropertyDescriptor createPropertyDescriptor(Class beanClass, String name, Object[] attributes) {
        try {
            return apply(new PropertyDescriptor(name, beanClass), attributes);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    public PropertyDescriptor createIndexedPropertyDescriptor(Class beanClass, String name, Object[] attributes) {
        try {
            return apply(new IndexedPropertyDescriptor(name, beanClass), attributes);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Local descriptors replace inherited ones of the same name. */
    public PropertyDescriptor[] mergePropertyDescriptors(Class beanClass, PropertyDescriptor[] inherited,
            PropertyDescriptor[] local, boolean sort) {
        Map<String, PropertyDescriptor> merged = new LinkedHashMap<String, PropertyDescriptor>();
        for (PropertyDescriptor[] list : new PropertyDescriptor[][] {inherited, local}) {
            if (list != null) {
                for (PropertyDescriptor d : list) {
                    merged.put(d.getName(), d);
                }
            }
        }
        // The sort argument is ignored in this stub, so the result keeps the inherited order, with
        // new local names at the end; the library sorts the merged descriptors when sort is true.
        return merged.values().toArray(new PropertyDescriptor[merged.size()]);
    }

    private static <D extends FeatureDescriptor> D apply(D descriptor, Object[] attributes) {
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if ("propertyEditorClass".equals(attributes[i]) && descriptor instanceof PropertyDescriptor) {
                ((PropertyDescriptor) descriptor).setPropertyEditorClass((Class) attributes[i + 1]);
            } else {
                descriptor.setValue(String.valueOf(attributes[i]), attributes[i + 1]);
            }
        }
        return descriptor;
    }
}
