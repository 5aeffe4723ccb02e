package com.alvilin.client.delegate;

import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.List;
import java.util.Map;

/**
 * The client-side contract of the server's persistence service. Objects are stored per versioning
 * context; what a find returns carries the context it was loaded in.
 */
public interface PersistenceServicesDelegate {

    /** The object with that key in the context, or null. */
    <T extends POType<T>, P extends AbstractPO> P findByPrimaryKey(VersioningContext context, POType<T> type, ID<T> id) throws AlraNoException;

    <T extends POType<T>, P extends AbstractPO> List<P> findAll(VersioningContext context, POType<T> type) throws AlraNoException;

    <P> List<P> findByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException;

    /** The only object the filter selects, or null; more than one is an error. */
    <P> P findSingleByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException;

    void removeByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException;

    /**
     * Stores the objects in the context. New objects get their IDs; the answer maps each given
     * object to its ID, for {@link AbstractPO#syncWithServer(Map)}.
     */
    Map<AbstractPO, ID> save(VersioningContext context, List<? extends AbstractPO> pos) throws AlraNoException;

    <T extends POType<T>> void remove(VersioningContext context, POType<T> type, List<ID<T>> ids) throws AlraNoException;

    /** Hands an event to the server, which distributes it to the clients. */
    void sendEvent(DistributedEvent event) throws AlraNoException;
}
