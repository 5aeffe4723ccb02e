package com.alvilin.client.persistence.common.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds mismatched system toolkit dependencies, if any, in the given base version and its dependencies.
 * 
 */

public class SystemToolkitDependencyChecker
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final ContextDependenciesLookup contextDependenciesLookup;
   static
   {
      // The lookup is fetched once, when the class is first initialized. It must already be
      // registered in the Registry by then.
      contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
   }

   /**
    * 
    * @return true if and only if there is at least one mismatched system toolkit dependency in the base VContext or any of
    *         its dependencies
    * @throws AlraNoException
    */
   public static boolean detectMismatchedSystemToolkitDependencies(final VersioningContext base) throws AlraNoException
   {
      final SystemToolkitDependencyChecker stdChecker = new SystemToolkitDependencyChecker();
      // Builds the full list only to test whether it is non-empty.
      return stdChecker.findMismatchedSystemToolkitDependencies(base).size() > 0;
   }

   /**
    * 
    * @return a list of the ids of all top-level dependencies that lead to a transitive dependency whose system toolkit
    *         dependency points to a different snapshot than the one of the base VContext.
    * @throws AlraNoException
    */
   public Collection<ID<POType.ProjectDependency>> findMismatchedSystemToolkitDependencies(final VersioningContext base)
                                                                                           throws AlraNoException
   {
      // A root dependency id can appear more than once. Every bad path is reported, and several
      // paths can start at the same root.
      final ImmediateToolkitDependencies baseDependencies = new ImmediateToolkitDependencies(base);
      final Collection<ID<POType.ProjectDependency>> badDepIds = new ArrayList<ID<POType.ProjectDependency>>();
      for (final ToolkitDependencyInfo tdi : baseDependencies.findMismatchedSystemToolkits())
      {
         badDepIds.add(tdi.getRootToolkitDependency().getId());
      }
      return badDepIds;
   }

   /**
    * Splits a context's direct dependencies into its system-data dependency and all the others.
    * Only the others are traversed.
    */
   private class ImmediateToolkitDependencies
   {
      private final VersioningContext context;
      private ProjectDependency systemDependency;
      private final Collection<ProjectDependency> otherDependencies = new ArrayList<ProjectDependency>();

      @SuppressWarnings("unchecked")
      ImmediateToolkitDependencies(final VersioningContext vc) throws AlraNoException
      {
         context = vc;
         final List<ProjectDependency> dependencies = new ArrayList<ProjectDependency>();
         dependencies.addAll((Collection<ProjectDependency>) contextDependenciesLookup.lookup(context));
         // sort the dependencies so that subsequent checks are executed in predictable and repeatable order by project name
         Collections.sort(dependencies, new Comparator<ProjectDependency>() {
            public int compare(ProjectDependency dep1, ProjectDependency dep2) {
               return dep1.getName().compareTo(dep2.getName());
         }});
         for (final ProjectDependency dep : dependencies)
         {
            // Only the first system-data dependency in name order is kept. Any later one goes into
            // otherDependencies and is traversed like a normal toolkit.
            if (null == systemDependency && dep.isTargetSystemData())
            {
               systemDependency = dep;
            }
            else
            {
               otherDependencies.add(dep);
            }
         }
      }

      /**
       * Runs a breadth-first search: entries are taken from the head and queued at the tail. Every
       * reachable context is compared against this (base) context's system toolkit, not against
       * its parent's.
       */
      public Collection<ToolkitDependencyInfo> findMismatchedSystemToolkits() throws AlraNoException
      {
         final Collection<ToolkitDependencyInfo> mismatched = new ArrayList<ToolkitDependencyInfo>();
         // visited is a set to eliminate infinite recursion in circular dependencies
         final Set<VersioningContext> visited = CollectionsFactory.newHashSet();
         // Marking the base as visited means a cycle back to it is neither compared with itself
         // nor expanded again.
         visited.add(context);
         // alreadyBad keeps track of nodes in the dependency graph that have been flagged as bad
         final Set<VersioningContext> alreadyBad = CollectionsFactory.newHashSet();
         final LinkedList<Pair<ToolkitDependencyInfo, VersioningContext>> toVisit = CollectionsFactory.newLinkedList();
         addDependencies(toVisit, null);
         while (!toVisit.isEmpty())
         {
            final Pair<ToolkitDependencyInfo, VersioningContext> depInfo = toVisit.removeFirst();
            final VersioningContext childContext = depInfo.getSecond();

            if (!visited.contains(childContext))
            {
               visited.add(childContext);
               final ImmediateToolkitDependencies childDependencies = new ImmediateToolkitDependencies(childContext);
               // A mismatched context is recorded and not expanded. Its descendants are reported
               // only through other, independent paths.
               if (detectMismatchedSystemToolkit(childDependencies))
               {
                  mismatched.add(depInfo.getFirst());
                  alreadyBad.add(childContext);
               }
               else
               {
                  childDependencies.addDependencies(toVisit, depInfo.getFirst());
               }
            }
            else
            // Already visited node. If it's a known mismatch, add the path to it to the list of bad paths.
            {
               // Search has returned us to a node we've already seen. If it's already been flagged as bad, set the current node
               // to also be bad, but don't need to recurse from this node---it's already been done from the original visit.
               if (alreadyBad.contains(childContext))
               {
                  mismatched.add(depInfo.getFirst());
               }
            }
         }
         return mismatched;
      }

      /**
       * Compares the system toolkit dependency of this VContext to that of another VContext.
       * 
       * @param childDependencies the immediate dependencies of the other ('child') VContext
       * @return true if the two system toolkit dependencies point to different snapshots
       */
      private boolean detectMismatchedSystemToolkit(final ImmediateToolkitDependencies childDependencies)
      {
         // Both contexts must have a system-data dependency. Otherwise systemDependency is null
         // and this dereference throws.
         final ID<POType.Snapshot> baseSystemToolkit = systemDependency.getTargetSnapshotId();
         final ID<POType.Snapshot> otherSystemToolkit = childDependencies.systemDependency.getTargetSnapshotId();
         return !baseSystemToolkit.equals(otherSystemToolkit);
      }

      private void addDependencies(final LinkedList<Pair<ToolkitDependencyInfo, VersioningContext>> toVisit,
                                   final ToolkitDependencyInfo parent)
      {
         for (final ProjectDependency dep : otherDependencies)
         {
            final DependencyPath pathSuffix = new DependencyPath(Collections.singletonList(dep.getId()));
            // A dependency that cannot be resolved is logged and skipped. It never counts as a
            // mismatch.
            VersioningContext resolvedContext = Reference.resolveQuietly(context, pathSuffix);
            if (resolvedContext == null)
            {
               logger.log(Level.WARNING,
                  "process_server.src_clnt.cant.find_dependent.vc", new Object[]{context, pathSuffix});
               continue;
            }
            // Contexts are converted with toSnapshot before being queued, so the visited and
            // alreadyBad sets hold that form.
            resolvedContext = VersioningContext.toSnapshot(resolvedContext);
            final ToolkitDependencyInfo toSearch = new ToolkitDependencyInfo(parent, dep, pathSuffix);
            toVisit.add(new Pair<ToolkitDependencyInfo, VersioningContext>(toSearch, resolvedContext));
         }
      }
   }

   /**
    * Stores a reference to a root toolkit dependency and a DependencyPath (relative to a starting VContext) leading
    * to a toolkit dependency.
    * 
    */
   public class ToolkitDependencyInfo
   {
      private ProjectDependency rootDependency;
      private DependencyPath pathToToolkit;

      /**
       * Constructs a ToolkitDependencyInfo
       * 
       * @param parent the info of the parent dependency, or null for a top-level dependency
       * @param immediate the dependency of the parent which is the target of this object
       * @param pathSuffix the path from the parent to the target dependency
       */
      ToolkitDependencyInfo(final ToolkitDependencyInfo parent, final ProjectDependency immediate,
                                   final DependencyPath pathSuffix)
      {
         // Example: for base → A → B, A's info has path [A] and root A. B's info has path
         // combine([A], [B]) = [A, B] and still has root A.
         DependencyPath pathPrefix = null;
         if (null == parent)
         {
            pathPrefix = DependencyPath.EMPTY_PATH;
            rootDependency = immediate;
         }
         else
         {
            pathPrefix = parent.pathToToolkit;
            rootDependency = parent.rootDependency;
         }
         pathToToolkit = DependencyPath.combine(pathPrefix, pathSuffix);
      }

      public ProjectDependency getRootToolkitDependency()
      {
         return rootDependency;
      }

   } // end of ToolkitDependencyInfo class
}
