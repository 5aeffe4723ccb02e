/*
 * Answers lookups for persisted objects seen from a versioning context by walking a graph of
 * contexts. doSearch starts at the given context with an empty path and asks a per-lookup visitor
 * about it. It then queues the contexts that the context's project dependencies resolve to, so
 * nearer contexts are asked first. Each public lookup supplies its own visitor (by name, guid,
 * primary key, tree-element predicate, or collect-all) and gets back a reference whose path
 * records the dependency hops taken. A system-data flag travels along the walk and lets the
 * system-data lookups skip every context not reached through a system-data dependency.
 */
package com.alvilin.client.persistence.common.versioning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.gartaro.langutil.collections.Pair;

/**
 * Finds objects visible from a versioning context: in the context itself, then breadth first
 * in the snapshots its active project dependencies lead to. A result is a reference whose
 * dependency path leads from the context to where the object was found. System data is what
 * the dependencies marked as system data lead to. A failure of the persistence service comes out
 * as an AlraNoRuntimeException.
 */
public final class ReferenceHelper
{
    private ReferenceHelper()
    {
    }

    /** Decides on each element of the searched kind met by {@link #breadthFirstSearch}. */
    public interface ElementPredicate<T extends POType<T>>
    {
        /**
         * Returning true stops the search and makes the element the result; the path is the route
         * from the start context to the context holding the element.
         */
        boolean visit(DependencyPath path, TWTreeElement<T> element);
    }

    /** Looks at one context of a search; a result other than null ends the search. */
    private interface ContextVisitor<R>
    {
        /**
         * systemData is true when the context was reached through at least one dependency marked
         * as system data; the start context is never system data.
         */
        R visit(VersioningContext context, DependencyPath path, boolean systemData) throws AlraNoException;
    }

    /**
     * Fetched from the registry on every call. A missing delegate becomes a checked exception,
     * which search converts to AlraNoRuntimeException.
     */
    private static PersistenceServicesDelegate ps() throws AlraNoException
    {
        PersistenceServicesDelegate ps = Registry.getInstance().getDelegate(PersistenceServicesDelegate.class);
        if (ps == null) {
            throw new AlraNoException("No persistence service is registered");
        }
        return ps;
    }

    /**
     * A dependencies lookup registered in the registry takes precedence, and its list is used as
     * returned. Without one, every dependency of the context is loaded and only those whose
     * isActive is Boolean.TRUE are kept, so a null flag counts as inactive.
     */
    private static List<ProjectDependency> dependencies(VersioningContext context) throws AlraNoException
    {
        ContextDependenciesLookup lookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        if (lookup != null) {
            return lookup.lookup(context);
        }
        List<ProjectDependency> active = new ArrayList<ProjectDependency>();
        for (ProjectDependency dep : ProjectDependencyFactory.getInstance().findAll(context)) {
            if (Boolean.TRUE.equals(dep.getIsActive())) {
                active.add(dep);
            }
        }
        return active;
    }

    /** Visits the context, then the contexts its dependencies lead to, breadth first, each once. */
    private static <R> R search(VersioningContext start, ContextVisitor<R> visitor)
    {
        try {
            return doSearch(start, visitor);
        } catch (AlraNoException e) {
            // Any checked failure, whether from the visitor or from loading dependencies, aborts
            // the whole walk.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    private static <R> R doSearch(VersioningContext start, ContextVisitor<R> visitor) throws AlraNoException
    {
        // Each queue entry holds the context, the path that reached it and the inherited
        // system-data flag; first-in first-out order makes the walk breadth first.
        LinkedList<Object[]> queue = new LinkedList<Object[]>();
        Set<VersioningContext> visited = new HashSet<VersioningContext>();
        queue.add(new Object[] {start, DependencyPath.EMPTY_PATH, Boolean.FALSE});
        while (!queue.isEmpty()) {
            Object[] entry = queue.removeFirst();
            VersioningContext context = (VersioningContext) entry[0];
            DependencyPath path = (DependencyPath) entry[1];
            boolean systemData = (Boolean) entry[2];
            // Contexts are marked visited when dequeued rather than when enqueued, so a context
            // can sit in the queue twice but only its first occurrence, the one with the fewest
            // hops, is visited. This also keeps cycles between contexts from looping.
            if (!visited.add(context)) {
                continue;
            }
            R result = visitor.visit(context, path, systemData);
            // The first non-null visitor result wins, and contexts still in the queue are never
            // looked at.
            if (result != null) {
                return result;
            }
            for (ProjectDependency dep : dependencies(context)) {
                DependencyPath step = new DependencyPath(Collections.singletonList(dep.getId()));
                // Dependencies that do not resolve to a context are skipped silently.
                VersioningContext target = Reference.resolveQuietly(context, step);
                if (target != null) {
                    // The flag is sticky. If A reaches B through a plain dependency and B reaches
                    // C through a system-data dependency, C and everything beyond it carry true
                    // while B stays false.
                    queue.add(new Object[] {target, DependencyPath.combine(path, step), systemData || dep.isTargetSystemData()});
                }
            }
        }
        // Reached only when every reachable context was visited without a result.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends POType<T>> Reference<T> nameSearch(VersioningContext context, final POType<T> type, final String name,
            final boolean systemDataOnly)
    {
        // A null name returns null without touching the persistence service.
        if (name == null) {
            return null;
        }
        return search(context, new ContextVisitor<Reference<T>>() {
            public Reference<T> visit(VersioningContext ctx, DependencyPath path, boolean systemData) throws AlraNoException
            {
                // Contexts outside system data are still walked for their dependencies; only the
                // lookup inside them is skipped.
                if (systemDataOnly && !systemData) {
                    return null;
                }
                // One name-filter query runs per context, and the found object's id is cast to the
                // requested kind.
                AbstractPO po = ps().<AbstractPO>findSingleByFilter(ctx, type, new FindByNameFilter(name));
                return po == null ? null : new Reference<T>(path, (ID<T>) po.getId());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends POType<T>> Reference<T> guidSearch(VersioningContext context, final POType<T> type, final String guid,
            final boolean systemDataOnly)
    {
        return search(context, new ContextVisitor<Reference<T>>() {
            public Reference<T> visit(VersioningContext ctx, DependencyPath path, boolean systemData) throws AlraNoException
            {
                if (systemDataOnly && !systemData) {
                    return null;
                }
                // Loads every object of the kind in the context and compares guids one by one;
                // objects without the guid mixin are ignored.
                for (Object po : ps().findAll(ctx, type)) {
                    if (po instanceof POWithGUID && guid.equals(((POWithGUID) po).getGuid())) {
                        return new Reference<T>(path, (ID<T>) ((AbstractPO) po).getId());
                    }
                }
                return null;
            }
        });
    }

    /** The nearest object of that kind and name, or null. */
    public static <T extends POType<T>> Reference<T> breadthFirstNameSearch(VersioningContext context, POType<T> type, String name)
    {
        return nameSearch(context, type, name, false);
    }

    /** Where the object with that id is visible from the context, or null. */
    public static <T extends POType<T>> Reference<T> breadthFirstIdSearch(VersioningContext context, final ID<T> id)
    {
        return search(context, new ContextVisitor<Reference<T>>() {
            public Reference<T> visit(VersioningContext ctx, DependencyPath path, boolean systemData) throws AlraNoException
            {
                // The id's own type is used for the lookup, so the same id is probed in each
                // context; the result keeps the id unchanged and only the path differs.
                AbstractPO po = ps().<T, AbstractPO>findByPrimaryKey(ctx, id.getType(), id);
                return po == null ? null : new Reference<T>(path, id);
            }
        });
    }

    /** The first tree element of that kind the predicate accepts, searching breadth first; or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends POType<T>> Reference<T> breadthFirstSearch(VersioningContext context, final POType<T> type,
            final ElementPredicate<T> predicate)
    {
        // The tree-element lookup is taken once from the registry before the walk and reused for
        // every context.
        final ContextAndTypeTreeElementsLookup lookup =
            (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
        return search(context, new ContextVisitor<Reference<T>>() {
            public Reference<T> visit(VersioningContext ctx, DependencyPath path, boolean systemData)
            {
                // The map is keyed by the pair of context and kind, and a null map is treated like
                // an empty one.
                Map<ID, TWTreeElement> elements = lookup.lookup(new Pair<VersioningContext, POType>(ctx, type));
                if (elements != null) {
                    for (TWTreeElement element : elements.values()) {
                        // Elements are offered in the map's iteration order, so when several match
                        // in one context, that order decides which one is returned.
                        if (predicate.visit(path, element)) {
                            return new Reference<T>(path, element.getId());
                        }
                    }
                }
                return null;
            }
        });
    }

    /** A reference to every object of that kind visible from the context; the nearest of each id wins. */
    @SuppressWarnings("unchecked")
    public static <T extends POType<T>> Collection<Reference<T>> getReferencesByType(VersioningContext context, final POType<T> type)
    {
        // Insertion order keeps the results ordered nearest context first.
        final Map<ID<T>, Reference<T>> found = new LinkedHashMap<ID<T>, Reference<T>>();
        search(context, new ContextVisitor<Object>() {
            // Always returns null, so the walk covers every reachable context.
            public Object visit(VersioningContext ctx, DependencyPath path, boolean systemData) throws AlraNoException
            {
                for (Object po : ps().findAll(ctx, type)) {
                    ID<T> id = (ID<T>) ((AbstractPO) po).getId();
                    // The first sighting of an id comes from the nearest context, so copies of the
                    // same id further along the dependencies are ignored.
                    if (!found.containsKey(id)) {
                        found.put(id, new Reference<T>(path, id));
                    }
                }
                return null;
            }
        });
        return new ArrayList<Reference<T>>(found.values());
    }

    public static Reference<POType.TWClass> getClassByName(VersioningContext context, String name)
    {
        return breadthFirstNameSearch(context, POType.TWClass, name);
    }

    public static Reference<POType.TWClass> getStringClass(VersioningContext context)
    {
        // Only system data is searched, so a project class that is also named String is not
        // returned.
        return findSystemDataByName(context, POType.TWClass, "String");
    }

    public static Reference<POType.Layout> getLayoutByName(VersioningContext context, String name)
    {
        return breadthFirstNameSearch(context, POType.Layout, name);
    }

    public static Reference<POType.TWProcess> getServiceByName(VersioningContext context, String name)
    {
        return breadthFirstNameSearch(context, POType.TWProcess, name);
    }

    public static Reference<POType.Metric> getMetricByGuid(VersioningContext context, String guid)
    {
        // Searches every context, not only system data.
        return guidSearch(context, POType.Metric, guid, false);
    }

    /** The object of that kind and name in the system data visible from the context, or null. */
    public static <T extends POType<T>> Reference<T> findSystemDataByName(VersioningContext context, POType<T> type, String name)
    {
        return nameSearch(context, type, name, true);
    }

    public static <T extends POType<T>> Reference<T> findSystemDataByGuid(VersioningContext context, POType<T> type, String guid)
    {
        return guidSearch(context, type, guid, true);
    }
}
