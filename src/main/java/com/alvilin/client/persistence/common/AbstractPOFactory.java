/*
 * Loads, saves and removes objects of one kind by forwarding each call to a persistence service
 * delegate, then putting the objects into a known local state. Every primary-key lookup ends in
 * findQuietlyByPrimaryKey, and each found object passes through loaded: it gets a versioning
 * context, counts as existing and has no local changes. Saving runs prepareSave on all objects,
 * sends them in one call, then lets each take the server's IDs and resets its state. Removing by
 * object also marks it deleted. Subclasses supply create and the kind, and may supply another
 * default context.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the factories of one kind of persistent object: creating, finding, saving and removing
 * through the persistence service. Without a delegate given, the factory uses the one registered
 * in the {@link Registry} at the time of each call.
 */
public abstract class AbstractPOFactory<T extends POType<T>, P extends AbstractPO> {
    /**
     * Never null after construction: it is either the delegate passed in or the registry-backed
     * proxy. Subclasses may still reassign it.
     */
    protected PersistenceServicesDelegate psDelegate;
    protected final boolean useCache;

    protected AbstractPOFactory() {
        this(null, true);
    }

    protected AbstractPOFactory(boolean useCache) {
        this(null, useCache);
    }

    protected AbstractPOFactory(PersistenceServicesDelegate psDelegate) {
        this(psDelegate, true);
    }

    protected AbstractPOFactory(PersistenceServicesDelegate psDelegate, boolean useCache) {
        this.psDelegate = psDelegate != null ? psDelegate : registeredDelegate();
        this.useCache = useCache;
    }

    /**
     * Builds a proxy that looks up the registered delegate anew on every call, and keeps no
     * result. A factory created before the service is registered, or after it is replaced,
     * therefore reaches whatever is registered at call time.
     */
    private static PersistenceServicesDelegate registeredDelegate() {
        return (PersistenceServicesDelegate) Proxy.newProxyInstance(PersistenceServicesDelegate.class.getClassLoader(),
                new Class<?>[] {PersistenceServicesDelegate.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods such as toString, equals and hashCode run on the handler
                        // itself, so they work even with no service registered.
                        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                        PersistenceServicesDelegate target = Registry.getInstance().getDelegate(PersistenceServicesDelegate.class);
                        // With no service registered, a call fails with AlraNoException instead of
                        // a NullPointerException from the invoke below.
                        if (target == null) throw new AlraNoException("No persistence service is registered");
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the delegate's own exception, so callers see its
                            // AlraNoException or runtime error and not the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
    }

    public abstract P create();

    protected abstract T getPOType();

    /** The context objects of this kind live in when none is given. */
    protected VersioningContext defaultContext() {
        return VersioningContext.none();
    }

    public P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        P po = findQuietlyByPrimaryKey(context, id);
        // Unlike findQuietlyByPrimaryKey, a missing object is an error here; the message names the
        // kind, the id and the context.
        if (po == null) throw new AlraNoException("No " + getPOType() + " with id " + id + " in " + context);
        return po;
    }

    public P findByPrimaryKey(VersioningContext context, ID<T> id, boolean useCache) throws AlraNoException {
        return findByPrimaryKey(context, id);
    }

    public P findByPrimaryKey(VersioningContext context, Reference<T> ref) throws AlraNoException {
        // The reference is resolved starting from context, and the result supplies both the
        // context and the ID for the lookup.
        return findByPrimaryKey(Reference.resolve(context, ref));
    }

    public P findByPrimaryKey(VersioningContext context, Reference<T> ref, boolean useCache) throws AlraNoException {
        return findByPrimaryKey(context, ref);
    }

    public P findByPrimaryKey(ResolvedID<T> rid) throws AlraNoException {
        return findByPrimaryKey(rid.getVersioningContext(), rid.getId());
    }

    public P findByPrimaryKey(ID<T> id) throws AlraNoException {
        return findByPrimaryKey(defaultContext(), id);
    }

    public P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException {
        return findByPrimaryKey(defaultContext(), id);
    }

    /** The object, or null when there is none with that key. */
    public P findQuietlyByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        // A null ID gives null without contacting the service.
        if (id == null) return null;
        P po = psDelegate.<T, P>findByPrimaryKey(context, getPOType(), id);
        return po == null ? null : loaded(context, po);
    }

    public P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException {
        return findQuietlyByPrimaryKey(defaultContext(), id);
    }

    public P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException {
        return findQuietlyByPrimaryKey(defaultContext(), id);
    }

    public List<P> findAll(VersioningContext context) throws AlraNoException {
        List<P> result = new ArrayList<P>();
        // Each returned object is prepared the same way as a single lookup: context set, state
        // existing, no local changes.
        for (Object po : psDelegate.<T, P>findAll(context, getPOType())) result.add(loaded(context, (P) po));
        return result;
    }

    public P findByName(VersioningContext context, String name) throws AlraNoException {
        // Returns null, not an exception, when no object has that name.
        P po = psDelegate.<P>findSingleByFilter(context, getPOType(), new FindByNameFilter(name));
        return po == null ? null : loaded(context, po);
    }

    public P findByName(String name) throws AlraNoException {
        return findByName(defaultContext(), name);
    }

    public P findByName(String name, boolean useCache) throws AlraNoException {
        return findByName(defaultContext(), name);
    }

    /**
     * Marks a fetched object as matching the server: its record state becomes existing throughout
     * its children and the local change flag is cleared, so isLocallyModified is false right after
     * a lookup.
     */
    private P loaded(VersioningContext context, P po) {
        // A context already set on the object wins over the one the lookup used.
        if (po.getVersioningContext() == null) po.setVersioningContext(context);
        po.setRecordStateRecursively(AbstractPO.RECORD_STATE_EXISTING);
        po.clearLocalModificationState();
        return po;
    }

    public void save(P po) throws AlraNoException {
        // Saves into the object's own context, or into the default one when it has none.
        save(po.getVersioningContext() != null ? po.getVersioningContext() : defaultContext(), po);
    }

    public void save(VersioningContext context, P po) throws AlraNoException {
        save(context, Collections.singletonList(po));
    }

    /** Sends the objects to be stored; new ones get their IDs, all come back as existing and unmodified. */
    public void save(VersioningContext context, List<P> pos) throws AlraNoException {
        // All objects are prepared before the single service call, so none is sent unprepared.
        for (P po : pos) po.prepareSave();
        Map<AbstractPO, ID> updates = psDelegate.save(context, pos);
        for (P po : pos) {
            // Each object gets the server's map from saved objects to IDs, which library and root
            // objects use to take a newly assigned ID. Its context then becomes the one it was
            // saved into. Clearing the flag last leaves each object unmodified, whatever the sync
            // changed.
            po.syncWithServer(updates);
            po.setVersioningContext(context);
            po.setRecordStateRecursively(AbstractPO.RECORD_STATE_EXISTING);
            po.clearLocalModificationState();
        }
    }

    public void remove(P po) throws AlraNoException {
        remove(po.getVersioningContext() != null ? po.getVersioningContext() : defaultContext(), po);
    }

    public void remove(ID<T> id) throws AlraNoException {
        remove(defaultContext(), id);
    }

    public void remove(List<ID<T>> ids) throws AlraNoException {
        // Uses the default context, with one service call for all the IDs.
        psDelegate.remove(defaultContext(), getPOType(), ids);
    }

    public void remove(VersioningContext context, ID<T> id) throws AlraNoException {
        psDelegate.remove(context, getPOType(), Collections.singletonList(id));
    }

    @SuppressWarnings("unchecked")
    public void remove(VersioningContext context, P po) throws AlraNoException {
        // The deleted state is set only after the service call returns; if the call throws, the
        // object keeps its earlier state.
        remove(context, (ID<T>) po.getId());
        po.setRecordStateRecursively(AbstractPO.RECORD_STATE_DELETED);
    }

    protected void sendEvent(POEvent event) throws AlraNoException {
        psDelegate.sendEvent(event);
    }
}
