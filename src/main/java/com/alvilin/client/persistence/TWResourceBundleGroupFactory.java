/*
 * Supplies the single shared factory that creates empty TWResourceBundleGroup objects and reports
 * the ResourceBundleGroup type to the generic library-object factory it extends.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for resource bundle groups.
 */
public class TWResourceBundleGroupFactory extends AbstractLibraryPOFactory<POType.ResourceBundleGroup, TWResourceBundleGroup> {
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static final TWResourceBundleGroupFactory factory = new TWResourceBundleGroupFactory();

    private TWResourceBundleGroupFactory() {
    }

    public static TWResourceBundleGroupFactory getInstance() {
        return factory;
    }

    protected POType.ResourceBundleGroup getPOType() {
        return POType.ResourceBundleGroup;
    }

    public TWResourceBundleGroup create() {
        return new TWResourceBundleGroup();
    }
}
