/*
 * Acts as the singleton factory for monitor project interchange objects, which are unversioned. It
 * creates unsaved instances and looks objects up by exact or case-insensitive name, passing
 * VersioningContext.none() to the persistence delegate because these objects have no versions. A
 * second constructor lets a caller supply its own delegate instead of the one the base class sets
 * up.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

public class MonitorProjectInterchangeFactory extends AbstractUnversionedPOFactory<POType.MonitorProjectInterchange, MonitorProjectInterchange> {

    private static final MonitorProjectInterchangeFactory instance = new MonitorProjectInterchangeFactory();

    public MonitorProjectInterchangeFactory() {
        // Uses the base class's own persistence delegate; the true flag is passed unchanged to the
        // base constructor.
        super(true);
    }

    public MonitorProjectInterchangeFactory(PersistenceServicesDelegate psDelegate) {
        // Uses the supplied delegate for every later query from this instance.
        super(psDelegate, true);
    }

    public static MonitorProjectInterchangeFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.MonitorProjectInterchange getPOType() {
        return POType.MonitorProjectInterchange;
    }

    /**
     * Create a new transient instance to be persisted later
     */
    @Override
    public MonitorProjectInterchange create() {
        return createMonitorProjectInterchange();
    }

    /**
     * Create a new transient instance to be persisted later
     */
    public MonitorProjectInterchange createMonitorProjectInterchange() {
        MonitorProjectInterchange monitorProjectInterchange = new MonitorProjectInterchange();
        return monitorProjectInterchange;
    }

    /**
     * Finds a MonitorProjectInterchange object by name
     */
    @Override
    public MonitorProjectInterchange findByName(String name) throws AlraNoException {
        // A single-result query with no versioning context; the result is cast to this type.
        return (MonitorProjectInterchange) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByNameFilter(name));
    }

    /**
     * Finds a MonitorProjectInterchange object by name, bypassing the cache
     */
    @Override
    public MonitorProjectInterchange findByName(String name, boolean useCache) throws AlraNoException {
        // The useCache flag is not read; both overloads run the same query.
        return findByName(name);
    }

    /**
     * Finds a MonitorProjectInterchange object by name caseinsensitively
     */
    public MonitorProjectInterchange findByNameCaseInsensitive(String name) throws AlraNoException {
        // Same as findByName, but through the case-insensitive name filter.
        return (MonitorProjectInterchange) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByNameCaseInsensitiveFilter(name));
    }

}
