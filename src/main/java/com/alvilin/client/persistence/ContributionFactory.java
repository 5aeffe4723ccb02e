/*
 * Builds, finds, saves and removes Contribution objects, and computes how contributions differ
 * between two versioning contexts. Lookups can search one context or walk its project dependency
 * tree; the walk skips system dependencies and keeps a visited collection so that cycles end. save
 * and remove pass to the base factory and then send a POEvent. getContributionDelta compares
 * contributions by ID within a context and their dependencies, properties and artifacts by name,
 * then merges the per-context results into one delta.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.utility.WLELoggerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This is an POFactory that is responsible for making Contribution POs.
 *
 */
public class ContributionFactory extends AbstractLibraryPOFactory<POType.Contribution, Contribution> {

    /**
     * Shared instance returned by getInstance; it uses the protected no-argument constructor, so
     * it relies on whatever delegate the base class supplies by default.
     */
    private static final ContributionFactory INSTANCE = new ContributionFactory();
    /**
     * Read from the Registry once, when the class loads, and shared by every instance; the
     * dependency walks call lookup on it to get the ProjectDependency list of a context.
     */
    private final static ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    public static ContributionFactory getInstance() {
        return INSTANCE;
    }

    protected ContributionFactory() {
    }

    public ContributionFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
    }

    @Override
    protected POType.Contribution getPOType() {
        return POType.Contribution;
    }

    @Override
    public Contribution create() {
        // Always assigns a fresh GUID; callers that need to set the GUID themselves use
        // createContribution(false).
        return createContribution(true);
    }

    public Contribution createContribution(boolean generateGuid) {
        Contribution contrib = new Contribution();
        if (generateGuid) {
            contrib.setGuid(GUID.generateGUID());
        }
        return contrib;
    }


    @Override
    public Contribution findByName(VersioningContext context, String name) throws AlraNoException {
        // Only the first match is kept when the filter returns more than one contribution; an
        // empty result becomes null rather than an exception.
        List<Contribution> result = psDelegate.findByFilter(context, POType.Contribution, new FindByNameFilter(name));
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    public Contribution findByNameIncludingDependencies(VersioningContext context, String name) throws AlraNoException {
        // Collects the contexts already searched, so a dependency cycle such as A to B to A stops
        // instead of recursing forever.
        Set<VersioningContext> alreadySearched = new HashSet<VersioningContext>();
        return findByNameInDependencies(context, name, alreadySearched);
    }

    /**
     * Depth-first search: this context first, then each active, non-system dependency in list
     * order, returning the first match found.
     */
    private Contribution findByNameInDependencies(VersioningContext context, String name, Set<VersioningContext> alreadySearched) throws AlraNoException {
        Contribution c = findByName(context, name);
        if (null != c) {
            return c;
        }

        // The context is marked only after its own lookup fails, because a found match returns
        // before any recursion starts.
        alreadySearched.add(context);

        // Uses the active dependencies from ProjectDependencyFactory, not the shared
        // contextDependenciesLookup that the other walks use.
        ProjectDependencyFactory dependencyFactory = new ProjectDependencyFactory(psDelegate);
        List<ProjectDependency> deps = dependencyFactory.findActive(context);
        for (ProjectDependency dep : deps) {
            if (dep.getIsSystem()) {
                continue;
            }

            ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
            // Each dependency is searched at its target snapshot, so a match comes from the
            // dependency's pinned snapshot.
            VersioningContext childContext = VersioningContext.forSnapshot(snapshotId);
            if (alreadySearched.contains(childContext)) {
                continue;
            }
            Contribution contrib = findByNameInDependencies(childContext, name, alreadySearched);
            if (null != contrib) {
                return contrib;
            }
        }

        return null;
    }

    public Contribution getContributionByName(VersioningContext context, String name, boolean includeProjectDependencies) throws AlraNoException {
        return getContributionByName(context, name, includeProjectDependencies, false);
    }

    public Contribution getContributionByName(VersioningContext context, String name, boolean includeProjectDependencies, boolean nullAllowed) throws AlraNoException {
        // The by-name filter is applied in every context searched, so with dependencies included a
        // name defined in two projects returns two entries.
        List<Contribution> allContributions = findAll(context, includeProjectDependencies, new FindByNameFilter(name));

        // Zero matches: returns null only when nullAllowed is true; otherwise throws a not-found
        // AlraNoException carrying the name.
        if (allContributions.isEmpty()) {
            if (nullAllowed) {
                return null;
            }
            throw new AlraNoException(WLELoggerUtils.getMessage(logger, "CONTRIBUTION_FACTORY_CONTRIBUTION_NOT_FOUND", new Object[]{name}));
        }

        Contribution target = allContributions.get(0);

        // More than one match, for example the same name in the project and in one of its
        // dependencies, is an error; the project name for the message comes from the branch of the
        // given context.
        if (allContributions.size() != 1) {
            Branch parentBranch = BranchFactory.getInstance().findByBranchId(context.getBranchId());
            Project parentProject = ProjectFactory.getInstance().findByProjectId(parentBranch.getProjectId());
            throw new AlraNoException(WLELoggerUtils.getMessage(logger, "CONTRIBUTION_FACTORY_MULTIPLE_CONTRIBUTIONS_SAME_NAME_IN_DEPENDENCY_TREE", new Object[]{Integer.valueOf(allContributions.size()), name, parentProject.getName()}));
        }
        return target;
    }

    @Override
    public void save(VersioningContext context, Contribution po) throws AlraNoException {
        // Names of up to 64 characters pass; a 65-character name is rejected before anything is
        // stored.
        if (po.getName().length() > 64) {
            throw new AlraNoException("The name of a Blueprint subscription must be less than 64 characters");
        }
        // Read before super.save so the code reflects whether the object was new before it was
        // stored: 2 for a new contribution, 3 for an existing one.
        int type = po.isNew() ? 2 : 3;
        super.save(context, po);
        // The event is sent only after a successful save; if super.save throws, no event is sent.
        sendEvent(new POEvent(po.getId(), type));
    }

    @Override
    public void remove(VersioningContext context, ID<POType.Contribution> id) throws AlraNoException {
        // Removal events carry code 1, sent after the base removal succeeds.
        super.remove(context, id);
        sendEvent(new POEvent(id, 1));
    }

    @Override
    public void remove(VersioningContext context, Contribution po) throws AlraNoException {
        super.remove(context, po);
        sendEvent(new POEvent(po.getId(), 1));
    }

    /**
     * Passing a null filter means every contribution in each context searched is returned.
     */
    public List<Contribution> findAll(VersioningContext context, boolean includeProjectDependencies) throws AlraNoException {
        return findAll(context, includeProjectDependencies, null);
    }

    public List<Contribution> findAll(VersioningContext context, boolean includeProjectDependencies, Filter filter) throws AlraNoException {
        ArrayList<Contribution> contributionList = new ArrayList<Contribution>();

        // With dependencies included, the walk starts with an empty visited list, so each call
        // walks the whole tree again.
        if (includeProjectDependencies) {
            contributionList.addAll(findAllWithDependencies(context, new ArrayList<VersioningContext>(), filter));
        } else {
            contributionList.addAll(null == filter ? findAll(context) : psDelegate.<Contribution>findByFilter(context, POType.Contribution, filter));
        }

        return contributionList;
    }

    /**
     * Depth-first collection: this context's contributions first, then those of each unvisited,
     * non-system dependency target, in the order the lookup lists them.
     */
    private List<Contribution> findAllWithDependencies(VersioningContext context, List<VersioningContext> visited, Filter filter) throws AlraNoException {
        ArrayList<Contribution> contributionList = new ArrayList<Contribution>();

        if (null != filter) {
            List<Contribution> result = psDelegate.findByFilter(context, POType.Contribution, filter);
            contributionList.addAll(result);
        } else {
            contributionList.addAll(findAll(context));
        }

        // Marked after the local query but before recursion, so a dependency that points back to
        // this context is skipped.
        visited.add(context);

        List<ProjectDependency> projectDependencies = (List) contextDependenciesLookup.lookup(context);

        for (ProjectDependency dep : projectDependencies) {
            if (dep.getIsSystem()) {
                continue;
            }

            VersioningContext target = dep.getTarget();
            // Dependencies are followed at their target context, and a context reached by two
            // paths contributes only once, because the visited list is shared across the
            // recursion.
            if (!visited.contains(target)) {
                contributionList.addAll(findAllWithDependencies(target, visited, filter));
            }
        }

        return contributionList;
    }

    /**
     * Given two versioning contexts finds the delta from the basis to the current one.
     */
    public ContributionDelta getContributionDelta(VersioningContext basis, VersioningContext current, boolean includeProjectDependencies) throws AlraNoException {
        ContributionDelta delta = new ContributionDelta(basis, current);

        // Without dependencies only the two top-level contexts are compared, using the same
        // snapshot diff as each level of the tree walk.
        if (!includeProjectDependencies) {
            ContributionDelta topDelta = getVCdelta(basis, current);
            mergeDelta(topDelta, delta);
        } else {
            // visitedContexts is shared by the whole tree walk; addAll gathers dependency targets
            // present in current with no basis dependency on the same branch.
            Set<VersioningContext> visitedContexts = new HashSet<VersioningContext>();
            Set<VersioningContext> addAll = new HashSet<VersioningContext>();

            ContributionDelta depDeltas = findDifferencesinTreeFromVC(basis, current, visitedContexts, addAll);

            // Runs after the full walk so contexts already handled elsewhere in the tree are
            // skipped; every contribution in a context still left, including its unvisited
            // non-system descendants, is reported as added.
            for (VersioningContext vc : addAll) {
                if (!visitedContexts.contains(vc)) {
                    visitedContexts.add(vc);
                    List<Contribution> contribs = getNonVisitedContributions(vc, visitedContexts);
                    for (Contribution c : contribs) {
                        delta.added(c);
                    }
                }
            }

            mergeDelta(depDeltas, delta);
        }
        return delta;
    }

    /**
     * Diffs basis against current at this level, then recurses into dependencies matched by
     * branch: a dependency on a branch not in the basis is deferred to addAfterVisitAll; one whose
     * basis counterpart is on the same branch is diffed recursively.
     */
    private ContributionDelta findDifferencesinTreeFromVC(VersioningContext basis, VersioningContext current, Set<VersioningContext> visitedContexts, Set<VersioningContext> addAfterVisitAll) throws AlraNoException {
        ContributionDelta delta = new ContributionDelta(basis, current);

        ContributionDelta topDelta = getVCdelta(basis, current);
        mergeDelta(topDelta, delta);

        // Both contexts are marked before the dependencies are examined, so a dependency pointing
        // back to either one is not diffed again.
        visitedContexts.add(basis);
        visitedContexts.add(current);

        //now we will look at the dependencies
        List<ProjectDependency> currentDeps = (List) contextDependenciesLookup.lookup(current);
        List<ProjectDependency> basisDeps = (List) contextDependenciesLookup.lookup(basis);

        for (ProjectDependency dep : currentDeps) {
            if (dep.getIsSystem()) {
                continue;
            }

            VersioningContext target = dep.getTarget();
            if (!visitedContexts.contains(target)) {
                VersioningContext matchingBasisVC = findVCinListFromBranch(target.getBranchId(), basisDeps);
                // The same dependency in both lists means that subtree is unchanged, so it and its
                // basis counterpart are only marked visited, not compared.
                if (!basisDeps.contains(dep)) {
                    if (matchingBasisVC == null) {
                        addAfterVisitAll.add(target);
                    } else {
                        ContributionDelta lowerDelta = findDifferencesinTreeFromVC(matchingBasisVC, target, visitedContexts, addAfterVisitAll);
                        mergeDelta(lowerDelta, delta);
                    }
                } else {
                    markDependenciesAsVisited(target, visitedContexts);
                    if (null != matchingBasisVC) {
                        markDependenciesAsVisited(matchingBasisVC, visitedContexts);
                    }
                }
            }
        }
        //we also need to check for dependencies that were only in the basis and are NOT in the current
        for (ProjectDependency dep : basisDeps) {
            if (dep.getIsSystem()) {
                continue;
            }

            // A basis dependency that is absent from current, with no current dependency on the
            // same branch and not yet visited, has all its contributions and those of its
            // unvisited descendants reported as removed.
            if (!currentDeps.contains(dep)) {
                VersioningContext vc = dep.getTarget();
                VersioningContext matchingCurrentVingC = findVCinListFromBranch(vc.getBranchId(), currentDeps);
                if (!visitedContexts.contains(vc) && !visitedContexts.contains(matchingCurrentVingC) && null == matchingCurrentVingC) {
                    List<Contribution> removed = getNonVisitedContributions(vc, visitedContexts);
                    for (Contribution c : removed) {
                        delta.removed(c);
                    }
                }
            }
        }
        return delta;
    }

    /**
     * Marks the context and, recursively, every dependency target below it, system ones included,
     * without checking what is already marked.
     */
    private void markDependenciesAsVisited(VersioningContext current, Set<VersioningContext> visited) throws AlraNoException {
        visited.add(current);

        List<ProjectDependency> currentDeps = (List) contextDependenciesLookup.lookup(current);

        for (ProjectDependency d : currentDeps) {
            markDependenciesAsVisited(d.getTarget(), visited);
        }
    }

    /**
     * Gathers the contributions of vc and of each unvisited non-system dependency below it,
     * marking those dependencies visited as it goes; vc itself is not marked here.
     */
    private List<Contribution> getNonVisitedContributions(VersioningContext vc, Set<VersioningContext> visited) throws AlraNoException {
        List<Contribution> contribs = new ArrayList<Contribution>();
        contribs.addAll(findAll(vc)); //the contributions in the top level
        List<ProjectDependency> deps = (List) contextDependenciesLookup.lookup(vc);
        for (ProjectDependency dep : deps) {
            if (dep.getIsSystem()) {
                continue;
            }

            VersioningContext tempVC = dep.getTarget();
            if (!visited.contains(tempVC)) {
                visited.add(tempVC);
                contribs.addAll(getNonVisitedContributions(tempVC, visited));
            }
        }
        return contribs;
    }

    /**
     * Helper method that given a list of Dependencies and a branchID, will
     * return a versioning context that is in the list with the same branchID
     */
    private VersioningContext findVCinListFromBranch(ID<POType.Branch> branchID, List<ProjectDependency> dependencies) {
        // When several dependencies share the branch the last one in list order wins; null means
        // no dependency targets that branch.
        VersioningContext vc = null;

        for (ProjectDependency dep : dependencies) {
            VersioningContext temp = dep.getTarget();
            if (temp.getBranchId().equals(branchID)) {
                vc = temp;
            }
        }

        return vc;
    }

    /**
     * This will put all relevant differences in the "from" delta into the "to" one if they don't already exist.
     */
    private void mergeDelta(ContributionDelta from, ContributionDelta to) {
        // Copies each category in turn; the per-ID name-change entries carry both the basis name
        // and the onlyChange flag.
        for (Contribution c : from.getAdded()) {
            to.added(c);
        }
        for (Contribution c : from.getModified()) {
            to.modified(c);
        }
        for (Contribution c : from.getRemoved()) {
            to.removed(c);
        }
        for (ID<POType.Contribution> contribId : from.getNameChanges().keySet()) {
            to.nameChanged(contribId, from.getNameChanges().get(contribId).basisName(), from.getNameChanges().get(contribId).isOnlyChange());
        }
    }

    /**
     * Given two VC's that differ only by what is insde the "snap", explains whats changed.
     * Does not take into account the project dependencies.
     */
    private ContributionDelta getVCdelta(VersioningContext basis, VersioningContext current) throws AlraNoException {
        ContributionDelta delta = new ContributionDelta(basis, current);

        // Equal snapshot IDs mean identical content, so an empty delta is returned without loading
        // either context.
        if (basis.getSnapshotId().equals(current.getSnapshotId())) {
            return delta;
        }

        Map<ID<POType.Contribution>, Contribution> basisContributions = loadContributionsMap(basis);
        Map<ID<POType.Contribution>, Contribution> currentContributions = loadContributionsMap(current);

        // check for added or modified contributions
        for (ID<POType.Contribution> id : currentContributions.keySet()) {
            Contribution c = currentContributions.get(id);
            Contribution basisContrib = basisContributions.get(id);
            boolean onlyChange = true;
            if (null == basisContrib) {
                delta.added(c);
                continue;
            }

            // Content changes in dependencies, properties or artifacts mark the contribution
            // modified and clear onlyChange.
            if (isModified(basisContrib, (Contribution) c)) {
                onlyChange = false;
                delta.modified(c);
            }

            // A rename alone still marks the contribution modified, with onlyChange true. Example:
            // renamed with no content change gives modified plus nameChanged(true); renamed with a
            // changed property gives modified once, from the check above, plus nameChanged(false).
            if (!basisContrib.getName().equals(c.getName())) {
                if (onlyChange) {
                    delta.modified(c);
                }
                delta.nameChanged(c.getContributionId(), basisContrib.getName(), onlyChange);
            }
        }

        // check for removed contributions
        for (ID<POType.Contribution> id : basisContributions.keySet()) {
            Contribution basisContrib = basisContributions.get(id);
            if (!currentContributions.containsKey(id)) {
                delta.removed(basisContrib);
            }
        }

        return delta;
    }

    private boolean isModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
        // Short-circuits left to right, so artifacts, the costliest check since they are loaded
        // from the artifact factory, are compared only when dependencies and properties match.
        return areDependenciesModified(basisContrib, contrib) || arePropertiesModified(basisContrib, contrib) || areArtifactsModified(basisContrib, contrib);
    }

    private boolean areDependenciesModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
        Map<String, ContributionDependency> basisDependencies = loadDependencyByNameMap(basisContrib);
        Map<String, ContributionDependency> currentDependencies = loadDependencyByNameMap(contrib);
        return isMapModified(basisDependencies, currentDependencies, ContributionDependency.class);
    }

    private boolean arePropertiesModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
        Map<String, ContributionProperty> basisProperties = loadPropertyByNameMap(basisContrib);
        Map<String, ContributionProperty> currentProperties = loadPropertyByNameMap(contrib);
        return isMapModified(basisProperties, currentProperties, ContributionProperty.class);
    }

    private boolean areArtifactsModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
        Map<String, Artifact> basisArtifacts = loadArtifactByNameMap(basisContrib);
        Map<String, Artifact> currentArtifacts = loadArtifactByNameMap(contrib);
        return isMapModified(basisArtifacts, currentArtifacts, Artifact.class);
    }

    /*
     * Returned true if the maps are different, or false if they are the same
     * If the current map has any elements that the basis map does not contain
     * then the comparison has failed
     */
    private <T> boolean isMapModified(Map<String, T> basisMap, Map<String, T> currentMap, Class<T> type) throws AlraNoException {
        // Equal sizes plus every current key found in the basis means the key sets are equal.
        // Example: basis {a,b} and current {a,c} have the same size, but c is missing from the
        // basis, so the result is true.
        if (basisMap.size() != currentMap.size()) {
            return true;
        }
        for (String current : currentMap.keySet()) {
            T basisItem = basisMap.get(current);
            if (null == basisItem) {
                return true;
            }
            T currentItem = currentMap.get(current);
            // The class argument chooses which fields are compared: digest for artifacts, library
            // name and deploy flag for dependencies, value and type code for properties.
            if (type == Artifact.class) {
                Artifact currentArtifact = (Artifact) currentItem;
                Artifact basisArtifact = (Artifact) basisItem;
                if (!currentArtifact.getDigest().equals(basisArtifact.getDigest())) {
                    return true;
                }
            } else if (type == ContributionDependency.class) {
                ContributionDependency currentDep = (ContributionDependency) currentItem;
                ContributionDependency basisDep = (ContributionDependency) basisItem;
                if (!currentDep.getLibraryName().equals(basisDep.getLibraryName()) || currentDep.getDeployWith() != basisDep.getDeployWith()) {
                    return true;
                }
            } else if (type == ContributionProperty.class) {
                ContributionProperty currentProp = (ContributionProperty) currentItem;
                ContributionProperty basisProp = (ContributionProperty) basisItem;
                if (!currentProp.getPropValue().equals(basisProp.getPropValue()) || currentProp.getPropTypeCode() != basisProp.getPropTypeCode()) {
                    return true;
                }
            } else {
                throw new IllegalStateException("Tried to compare a map of a type (" + type + ") that is unsupported");
            }
        }

        return false;
    }

    /*
     * Creates a map containing all relevant artifacts of the contribution, where the
     * keys to the map are the artifact full paths.
     */
    private Map<String, Artifact> loadArtifactByNameMap(Contribution contrib) throws AlraNoException {
        Map<String, Artifact> map = new HashMap<String, Artifact>();
        // Artifacts are loaded in the contribution's own versioning context, so the basis and
        // current copies each use their own snapshot.
        List<Artifact> artifacts = findAllArtifacts(contrib, contrib.getVersioningContext());
        for (Artifact art : artifacts) {
            // Keyed by full path string; two artifacts with the same path keep only the last,
            // which would hide one from the comparison.
            map.put(art.getFullPath().toString(), art);
        }
        return map;
    }

    private Map<String, ContributionDependency> loadDependencyByNameMap(Contribution contrib) throws AlraNoException {
        Map<String, ContributionDependency> map = new HashMap<String, ContributionDependency>();
        List<ContributionDependency> dependencies = contrib.getDeps();
        for (ContributionDependency dep : dependencies) {
            // Keyed by library name, which is therefore the identity used when dependencies are
            // compared.
            map.put(dep.getLibraryName(), dep);
        }
        return map;
    }

    /*
     * Creates a map containing all the properties of the contribution, where the keys
     * to the map are the property names.
     */
    private Map<String, ContributionProperty> loadPropertyByNameMap(Contribution contrib) throws AlraNoException {
        Map<String, ContributionProperty> map = new HashMap<String, ContributionProperty>();
        List<ContributionProperty> properties = contrib.getProps();
        for (ContributionProperty prop : properties) {
            // Keyed by property name; a repeated name keeps only the last property in the list.
            map.put(prop.getName(), prop);
        }
        return map;
    }

    /*
     * Creates a map containing all the contributions of the vc in question. The
     * keys are the IDs of the contributions.
     */
    private Map<ID<POType.Contribution>, Contribution> loadContributionsMap(VersioningContext ctx) throws AlraNoException {
        Map<ID<POType.Contribution>, Contribution> map = new HashMap<ID<POType.Contribution>, Contribution>();
        List<Contribution> contribs = findAll(ctx);
        for (Contribution c : contribs) {
            // Keyed by contribution ID so getVCdelta can pair basis and current versions across
            // renames.
            map.put(c.getId(), c);
        }
        return map;
    }

    /**
     * Get the contribution that is associated with the given reference, resolved
     * using the given context.
     *
     * @return a persistent object (or null)
     */
    public Contribution getContributionFromReference(VersioningContext context, Reference<POType.Contribution> ref) throws AlraNoException {
        // Resolution can yield a context other than the one passed in, and the lookup uses that
        // resolved context.
        ResolvedID<POType.Contribution> resolvedId = Reference.resolve(context, ref);
        VersioningContext vc = resolvedId.getVersioningContext();
        // Goes through the shared instance, not this one, so a factory built with its own delegate
        // still performs this lookup through the singleton.
        Contribution po = getInstance().findByPrimaryKey(vc, resolvedId.getId(), false);
        return po;
    }

    private List<Artifact> findAllArtifacts(Contribution contribution, VersioningContext context) throws AlraNoException {
        // Finds the artifacts by contribution ID within the given context.
        return ArtifactFactory.getInstance().findAllInContribution(context, contribution.getId());
    }
}
