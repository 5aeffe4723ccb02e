/*
 * Builds a map from ID to tree element for one versioning context and one persistent-object type
 * by loading every object of that type from the server. It keeps those maps in the
 * snapshot-context cache it extends. The pair key supplies the context through getContext and the
 * type for the server query. Any add, change or delete notification clears the whole cache, so the
 * next request reloads from the server.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.gartaro.langutil.collections.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library-tree elements of one kind (services with their parameters) in one versioning context, by ID; cached per snapshot.
 */
public class ContextAndTypeTreeElementsLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>> {

    public ContextAndTypeTreeElementsLookup() {
        super("TreeElement", 256);
    }

    /**
     * The first half of the key is the context that the base cache ties each entry to.
     */
    protected VersioningContext getContext(Pair<VersioningContext, POType> key) {
        return key.getFirst();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<ID, TWTreeElement> serverLookup(Pair<VersioningContext, POType> key) {
        // Insertion order keeps the elements in the order findAll returns them.
        Map<ID, TWTreeElement> elements = new LinkedHashMap<ID, TWTreeElement>();
        try {
            PersistenceServicesDelegate ps = Registry.getInstance().getDelegate(PersistenceServicesDelegate.class);
            for (Object o : ps.findAll(key.getFirst(), key.getSecond())) {
                AbstractPO po = (AbstractPO) o;
                Object name = po.getPropertyValue("name");
                Object guid = po.getPropertyValue("guid");
                // name and guid are read generically and kept as text; a missing value stays null.
                String n = name == null ? null : name.toString();
                String g = guid == null ? null : guid.toString();
                // Processes get the richer element, which carries copies of their input and output
                // parameter lists. All other objects get a plain element filled from context, ID,
                // name and GUID, with the rest null.
                if (po instanceof TWProcess) {
                    TWProcess process = (TWProcess) po;
                    elements.put(po.getId(), new TWTreeProcessElement(key.getFirst(), process.getId(), null, null, null, n, null, g, null, null, null,
                            new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>(process.getAllInputParameters()),
                            new ArrayList<TWCallableOutputParameter<POType.ProcessParameter>>(process.getAllOutputParameters())));
                } else {
                    elements.put(po.getId(), new TWTreeElement(key.getFirst(), po.getId(), null, null, n, null, g, null, null, null));
                }
            }
        } catch (AlraNoException e) {
            // Checked failures from the delegate are rethrown unchecked, so serverLookup declares
            // no exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return elements;
    }

    protected void handleItemAddedOrModified(VersioningContext context, ID itemId) {
        // Clears every cached entry regardless of which context or item changed; the deletion
        // handler below does the same.
        clear();
    }

    protected void handleItemDeleted(VersioningContext context, ID itemId) {
        clear();
    }
}
