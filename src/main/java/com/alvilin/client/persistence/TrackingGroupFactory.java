/*
 * Keeps one shared factory, built when the class loads, and gives the generic library factory base
 * its object type and a way to make empty tracking groups.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for TrackingGroup objects.
 */
public class TrackingGroupFactory extends AbstractLibraryPOFactory<POType.TrackingGroup, TrackingGroup> {
    private static final TrackingGroupFactory factory = new TrackingGroupFactory();

    private TrackingGroupFactory() {
    }

    public static TrackingGroupFactory getInstance() {
        return factory;
    }

    protected POType.TrackingGroup getPOType() {
        return POType.TrackingGroup;
    }

    public TrackingGroup create() {
        return new TrackingGroup();
    }
}
