package com.alvilin.server.ejb.persistence;

/*
 * Small working replacement for the server's persistence service, which is not rebuilt. It keeps
 * the objects per versioning context and kind as serialized copies (so callers never share state
 * with the store; a branch tip holds what its tip snapshot holds, the form VersioningContext.toSnapshot
 * reads it in; a named snapshot keeps what it holds, so a change at a tip stored under one moves the
 * tip to a new unnamed snapshot first; {@link #copy} fills a new snapshot, branch or clone from its
 * source), gives new objects their IDs (a UUID for the kinds addressed by one, else the
 * next number), answers each Filter class from the stored objects' properties, removes, and
 * publishes a POEvent for every save and remove of the kinds whose factories send none, and every
 * event handed to it, through the publisher the start sets ({@link #setEventPublisher}).
 */

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.VersionDetailsLookup;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class PersistenceServicesStandIn implements PersistenceServicesDelegate {
    private static volatile Consumer<DistributedEvent> eventPublisher;

    private final Map<VersioningContext, Map<POType<?>, Map<ID<?>, byte[]>>> store = new HashMap<VersioningContext, Map<POType<?>, Map<ID<?>, byte[]>>>();
    private static final AtomicLong sequence = new AtomicLong(1000);
    /** The kinds whose factories send their own event for each save and remove. */
    private static final List<POType<?>> ANNOUNCED_BY_FACTORY = Arrays.<POType<?>>asList(POType.Project, POType.Branch,
            POType.Contribution, POType.BlueprintSubscription);

    /**
     * What the start does for persistence: registers a new (empty) service as the persistence
     * delegate and the lookups the persistence classes read from the Registry.
     */
    public static PersistenceServicesStandIn install() {
        PersistenceServicesStandIn service = new PersistenceServicesStandIn();
        Registry registry = Registry.getInstance();
        registry.registerDelegate(PersistenceServicesDelegate.class, service);
        registry.registerObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP, new ContextDependenciesLookup());
        registry.registerObject(PsRegistryConstants.VERSION_DETAILS_LOOKUP, new VersionDetailsLookup());
        registry.registerObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP, new ContextAndTypeTreeElementsLookup());
        return service;
    }

    public static void setEventPublisher(Consumer<DistributedEvent> publisher) {
        eventPublisher = publisher;
    }

    private static void publish(DistributedEvent event) {
        Consumer<DistributedEvent> publisher = eventPublisher;
        if (publisher != null) publisher.accept(event);
    }

    private synchronized VersioningContext key(VersioningContext context) throws AlraNoException {
        VersioningContext key = context == null ? VersioningContext.none() : context;
        if (key.isTip()) {
            ID<?> tipSnapshot = (ID<?>) prop(findByPrimaryKey(VersioningContext.none(), POType.Branch, key.getBranchId()), "tipSnapshotId");
            if (tipSnapshot != null) key = VersioningContext.forSnapshot((ID<POType.Snapshot>) tipSnapshot);
        }
        return key;
    }

    private synchronized Map<ID<?>, byte[]> bucket(VersioningContext context, POType<?> type) throws AlraNoException {
        VersioningContext key = key(context);
        Map<POType<?>, Map<ID<?>, byte[]>> byType = store.get(key);
        if (byType == null) store.put(key, byType = new HashMap<POType<?>, Map<ID<?>, byte[]>>());
        Map<ID<?>, byte[]> objects = byType.get(type);
        if (objects == null) byType.put(type, objects = new LinkedHashMap<ID<?>, byte[]>());
        return objects;
    }

    /**
     * The context {@code to} holds from now on a copy of what {@code from} holds, under the same IDs:
     * a new snapshot of its branch's tip, a new branch's tip of its source, a clone's tip of the cloned context.
     */
    public synchronized void copy(VersioningContext from, VersioningContext to) throws AlraNoException {
        Map<POType<?>, Map<ID<?>, byte[]>> copy = new HashMap<POType<?>, Map<ID<?>, byte[]>>();
        Map<POType<?>, Map<ID<?>, byte[]>> source = store.get(key(from));
        if (source != null) {
            for (Map.Entry<POType<?>, Map<ID<?>, byte[]>> objects : source.entrySet()) copy.put(objects.getKey(), new LinkedHashMap<ID<?>, byte[]>(objects.getValue()));
        }
        store.put(key(to), copy);
    }

    /** Before a change at a tip stored under a named snapshot, the tip moves to a new unnamed snapshot of its branch. */
    private void leaveNamedSnapshot(VersioningContext context) throws AlraNoException {
        if (context == null || !context.isTip() || key(context).isTip()) return;
        if (prop(findByPrimaryKey(VersioningContext.none(), POType.Snapshot, key(context).getSnapshotId()), "name") != null) {
            SystemDataSeed.createSnapshot(context.getBranchId(), null, null, null, null);
        }
    }

    private static byte[] serialize(AbstractPO po) throws AlraNoException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(po);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new AlraNoException("Cannot store " + po.getPOType() + ": " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <P> P deserialize(byte[] data, VersioningContext context) throws AlraNoException {
        try {
            AbstractPO po = (AbstractPO) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            po.setVersioningContext(context);
            return (P) po;
        } catch (IOException | ClassNotFoundException e) {
            throw new AlraNoException("Cannot load a stored object: " + e, e);
        }
    }

    private ID<?> newId(POType type) {
        if (type instanceof POType.WithUUID) return TWUUID.newID(type);
        return ID.get(type, BigDecimal.valueOf(sequence.incrementAndGet()));
    }

    public synchronized <T extends POType<T>, P extends AbstractPO> P findByPrimaryKey(VersioningContext context, POType<T> type, ID<T> id) throws AlraNoException {
        byte[] data = bucket(context, type).get(id);
        return data == null ? null : this.<P>deserialize(data, context);
    }

    public synchronized <T extends POType<T>, P extends AbstractPO> List<P> findAll(VersioningContext context, POType<T> type) throws AlraNoException {
        List<P> result = new ArrayList<P>();
        for (byte[] data : bucket(context, type).values()) result.add(this.<P>deserialize(data, context));
        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized <P> List<P> findByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException {
        List<AbstractPO> result = new ArrayList<AbstractPO>();
        for (Object o : findAll(context, type)) {
            if (matches(context, (AbstractPO) o, filter)) result.add((AbstractPO) o);
        }
        if (filter instanceof SortedFilter) sort(result, (SortedFilter) filter);
        if (filter instanceof FindEpvVarValueFilter) sortBy(result, "effectiveOn", false);
        return (List<P>) result;
    }

    public synchronized <P> P findSingleByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException {
        List<P> result = findByFilter(context, type, filter);
        if (result.size() > 1) throw new AlraNoException(result.size() + " objects of type " + type + " match " + filter.getClass().getSimpleName());
        return result.isEmpty() ? null : result.get(0);
    }

    public synchronized void removeByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException {
        List<ID> ids = new ArrayList<ID>();
        for (Object o : findByFilter(context, type, filter)) ids.add(((AbstractPO) o).getId());
        remove(context, type, (List) ids);
    }

    public synchronized Map<AbstractPO, ID> save(VersioningContext context, List<? extends AbstractPO> pos) throws AlraNoException {
        leaveNamedSnapshot(context);
        Map<AbstractPO, ID> updates = new IdentityHashMap<AbstractPO, ID>();
        List<POEvent> events = new ArrayList<POEvent>();
        for (AbstractPO po : pos) {
            assignChildIds(po);
            ID id = po.getId() != null ? po.getId() : newId(po.getPOType());
            updates.put(po, id);
            AbstractPO copy = deserialize(serialize(po), context);
            copy.syncWithServer(Collections.singletonMap(copy, id));
            copy.setRecordStateRecursively(AbstractPO.RECORD_STATE_EXISTING);
            copy.clearLocalModificationState();
            if (copy.getPropertyNames().contains("lastModified")) copy.setPropertyValue("lastModified", new java.sql.Timestamp(System.currentTimeMillis()));
            Map<ID<?>, byte[]> bucket = bucket(context, po.getPOType());
            if (!ANNOUNCED_BY_FACTORY.contains(po.getPOType())) events.add(new POEvent(id, bucket.containsKey(id) ? POEvent.CHANGED : POEvent.ADDED, context));
            bucket.put(id, serialize(copy));
        }
        for (POEvent event : events) publish(event);
        return updates;
    }

    /** Children of the kinds that have IDs get theirs here, on the objects given. */
    private void assignChildIds(Object po) {
        for (Class<?> c = po.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!List.class.isAssignableFrom(field.getType()) || field.getName().startsWith("removed_")
                        || java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(po);
                    if (!(value instanceof List)) continue;
                    for (Object child : (List<?>) value) {
                        if (!(child instanceof AbstractPO)) continue;
                        AbstractPO childPO = (AbstractPO) child;
                        if (childPO.getId() == null && childPO.getPOType() != null) {
                            Method setId = findSetId(childPO.getClass());
                            if (setId != null) setId.invoke(childPO, newId(childPO.getPOType()));
                        }
                        assignChildIds(childPO);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field this replacement cannot read holds no children it must number
                }
            }
        }
    }

    private static Method findSetId(Class<?> c) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals("setId") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == ID.class) return m;
        }
        return null;
    }

    public synchronized <T extends POType<T>> void remove(VersioningContext context, POType<T> type, List<ID<T>> ids) throws AlraNoException {
        leaveNamedSnapshot(context);
        Map<ID<?>, byte[]> bucket = bucket(context, type);
        for (ID<T> id : ids) {
            if (bucket.remove(id) == null) throw new AlraNoException("No " + type + " with id " + id + " in " + context);
        }
        if (ANNOUNCED_BY_FACTORY.contains(type)) return;
        for (ID<T> id : ids) publish(new POEvent(id, POEvent.REMOVED, context));
    }

    public void sendEvent(DistributedEvent event) {
        publish(event);
    }

    // ---- filters, answered from the stored objects' properties

    private static Object prop(AbstractPO po, String name) {
        return po != null && po.getPropertyNames().contains(name) ? po.getPropertyValue(name) : null;
    }

    /** The name the name filters compare: "name", or for users and groups their user or group name. */
    private static Object nameOf(AbstractPO po) {
        Collection<String> names = po.getPropertyNames();
        return prop(po, names.contains("name") ? "name" : names.contains("userName") ? "userName" : "groupName");
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isTrue(Object value) {
        return Boolean.TRUE.equals(value);
    }

    private boolean matches(VersioningContext context, AbstractPO po, Filter f) throws AlraNoException {
        if (f instanceof FindByNameFilter) return eq(nameOf(po), ((FindByNameFilter) f).getName());
        if (f instanceof FindByNameCaseInsensitiveFilter) {
            Object name = nameOf(po);
            return name != null && name.toString().equalsIgnoreCase(((FindByNameCaseInsensitiveFilter) f).getName());
        }
        if (f instanceof FindByProjectIdFilter) return eq(prop(po, "projectId"), ((FindByProjectIdFilter) f).getProjectId());
        if (f instanceof FindByShortNameFilter) return eq(prop(po, "shortName"), ((FindByShortNameFilter) f).getShortName());
        if (f instanceof FindBySnapshotIdFilter) {
            ID snapshotId = ((FindBySnapshotIdFilter) f).getSnapshotId();
            if (po.getPOType() == POType.Project) {
                AbstractPO snapshot = findByPrimaryKey(VersioningContext.none(), POType.Snapshot, snapshotId);
                return snapshot != null && eq(po.getId(), prop(snapshot, "projectId"));
            }
            return eq(prop(po, "snapshotId"), snapshotId);
        }
        if (f instanceof FindByToolkitFilter) return isTrue(prop(po, "isToolkit"));
        if (f instanceof SortedFilter) {
            for (Filter extra : ((SortedFilter) f).getExtraFilters()) if (!matches(context, po, extra)) return false;
            return true;
        }
        if (f instanceof FindByBranchIdFilter) return eq(prop(po, "branchId"), ((FindByBranchIdFilter) f).getBranchId());
        if (f instanceof FindByProjectIdAndBranchNameFilter) {
            FindByProjectIdAndBranchNameFilter bf = (FindByProjectIdAndBranchNameFilter) f;
            return eq(prop(po, "projectId"), bf.getProjectId()) && eq(prop(po, "name"), bf.getBranchName());
        }
        if (f instanceof FindByProjectIdAndBranchAcronymFilter) {
            FindByProjectIdAndBranchAcronymFilter bf = (FindByProjectIdAndBranchAcronymFilter) f;
            return eq(prop(po, "projectId"), bf.getProjectId()) && eq(prop(po, "acronym"), bf.getBranchAcronym());
        }
        if (f instanceof FindDefaultWorkspaceInProject) {
            FindDefaultWorkspaceInProject df = (FindDefaultWorkspaceInProject) f;
            return eq(prop(po, "projectId"), df.getProjectId()) && df.isDefault() == isTrue(prop(po, "isDefault"));
        }
        if (f instanceof FindByIsActiveFilter) return ((FindByIsActiveFilter) f).isActive() == isTrue(prop(po, "isActive"));
        if (f instanceof FindByServerIdFilter) return eq(prop(po, "serverId"), ((FindByServerIdFilter) f).getServerId());
        if (f instanceof FindByOfflineStatus) return ((FindByOfflineStatus) f).isOffline() == isTrue(prop(po, "isOffline"));
        if (f instanceof FindByBpdIdFilter) return eq(prop(po, "bpdId"), ((FindByBpdIdFilter) f).getBpdId());
        if (f instanceof FindByManagedAssetTypeFilter) {
            FindByManagedAssetTypeFilter mf = (FindByManagedAssetTypeFilter) f;
            return eq(prop(po, "assetTypeCode"), mf.getAssetType()) && (mf.getMimeType() == null || eq(prop(po, "mimeType"), mf.getMimeType()))
                    && (mf.getName() == null || eq(prop(po, "name"), mf.getName()));
        }
        if (f instanceof FindByTWProcessTypeFilter) return eq(prop(po, "processType"), ((FindByTWProcessTypeFilter) f).getProcessType());
        if (f instanceof FindByContributionFilter) {
            FindByContributionFilter cf = (FindByContributionFilter) f;
            return eq(prop(po, "contributionId"), cf.getContributionId()) && (cf.getArtifactPath() == null || eq(prop(po, "fullPath"), cf.getArtifactPath()));
        }
        if (f instanceof FindByProcessIdFilter) return eq(prop(po, "processId"), ((FindByProcessIdFilter) f).getProcessId());
        if (f instanceof FindByGroupNameFilter) return eq(prop(po, "groupName"), ((FindByGroupNameFilter) f).getGroupName());
        if (f instanceof FindEnvironmentVariableValueFilter) {
            FindEnvironmentVariableValueFilter vf = (FindEnvironmentVariableValueFilter) f;
            return inVersion(po, vf.getSnapshotId(), vf.getBranchId(), vf.isTip())
                    && (vf.getEnvVarRef() == null || eq(prop(po, "envVarId"), Reference.getTargetId(vf.getEnvVarRef())));
        }
        if (f instanceof FindEpvVarValueFilter) {
            FindEpvVarValueFilter vf = (FindEpvVarValueFilter) f;
            Object effectiveOn = prop(po, "effectiveOn");
            return inVersion(po, vf.getSnapshotId(), vf.getBranchId(), vf.isTip())
                    && (vf.getEpvVarRef() == null || eq(prop(po, "epvVarId"), Reference.getTargetId(vf.getEpvVarRef())))
                    && (vf.getCutoff() == null || (effectiveOn != null && ((Date) effectiveOn).after(vf.getCutoff())));
        }
        if (f instanceof FindReferencedArtifactFilter) {
            Reference<?> wanted = ((FindReferencedArtifactFilter) f).getReferencedArtifact();
            List<?> references;
            try {
                references = (List<?>) po.getClass().getMethod("getArtifactReferences").invoke(po);
            } catch (ReflectiveOperationException e) {
                return false;
            }
            for (Object ref : references) {
                if (eq(prop((AbstractPO) ref, "artifactRef"), wanted)) return true;
            }
            return false;
        }
        throw new AlraNoException("Filter not supported: " + f.getClass().getName());
    }

    private static boolean inVersion(AbstractPO po, ID snapshotId, ID branchId, boolean tip) {
        if (snapshotId != null) return eq(prop(po, "snapshotId"), snapshotId);
        return eq(prop(po, "branchId"), branchId) && tip == isTrue(prop(po, "tip"));
    }

    private static void sort(List<AbstractPO> list, SortedFilter f) {
        sortBy(list, f.getSortType() == SortedFilter.SortType.Name ? "name" : "lastModified", f.getSortOrder() == SortedFilter.SortOrder.DESC);
    }

    /** Values of a variable come ordered by the time they take effect, as the server's query orders them. */
    private static void sortBy(List<AbstractPO> list, final String key, boolean descending) {
        Comparator<AbstractPO> c = new Comparator<AbstractPO>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(AbstractPO a, AbstractPO b) {
                Comparable x = (Comparable) prop(a, key);
                Comparable y = (Comparable) prop(b, key);
                if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
                return x.compareTo(y);
            }
        };
        Collections.sort(list, descending ? Collections.reverseOrder(c) : c);
    }
}
