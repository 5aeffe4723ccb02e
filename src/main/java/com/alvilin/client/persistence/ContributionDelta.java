/*
 * Collects the contributions added, modified and removed between a basis and a current versioning
 * context of one branch, plus name changes keyed by contribution ID. The protected recorder
 * methods fill the maps, and the public getters expose read-only views of their values. isChanged
 * and isEmpty look only at the three change maps, not at the name changes.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents the difference between two VersioningContexts (the base and the current).
 */
public class ContributionDelta {

    private final VersioningContext basis;
    private final VersioningContext current;
    /**
     * These maps are keyed by contribution name, so recording a second contribution with the same
     * name replaces the first.
     */
    private final Map<String, Contribution> added = new HashMap<String, Contribution>();
    private final Map<String, Contribution> modified = new HashMap<String, Contribution>();
    private final Map<String, Contribution> removed = new HashMap<String, Contribution>();
    /**
     * Name changes are keyed by ID instead, since the name is the thing that changed.
     */
    private final Map<ID<POType.Contribution>, ContributionNameChangePair> nameChanged = new HashMap<ID<POType.Contribution>, ContributionNameChangePair>();

    protected ContributionDelta(VersioningContext basis, VersioningContext current) {
        // Branch IDs are compared with equals; contexts from different branches are rejected with
        // IllegalArgumentException before any field is set.
        if (!((Object) basis.getBranchId()).equals(current.getBranchId()))
            throw new IllegalArgumentException("Basis and Current VersionContexts must be from the same branch. Basis = " + basis.getBranchId() + " and Current = "
                    + current.getBranchId());
        this.basis = basis;
        this.current = current;
    }

    /**
     * Returns the Contributions which were added.
     */
    public Collection<Contribution> getAdded() {
        // The view is live: it shows contributions recorded later but cannot be modified through
        // it.
        return Collections.unmodifiableCollection(added.values());
    }

    public VersioningContext getBasisVersioningContext() {
        return basis;
    }

    public VersioningContext getCurrentVersioningContext() {
        return current;
    }

    /**
     * Returns the Contributions which were modified.
     */
    public Collection<Contribution> getModified() {
        return Collections.unmodifiableCollection(modified.values());
    }

    /**
     * Returns the Contributions which were removed.
     */
    public Collection<Contribution> getRemoved() {
        return Collections.unmodifiableCollection(removed.values());
    }

    /**
     * A name counts as changed if it appears in any of the three change maps; a rename recorded
     * only through nameChanged does not count.
     */
    public boolean isChanged(String name) {
        return added.containsKey(name) || modified.containsKey(name) || removed.containsKey(name);
    }
    
    public boolean isEmpty() {
        return added.isEmpty() && modified.isEmpty() && removed.isEmpty();
    }
    
    protected void added(Contribution contribution) {
        added.put(contribution.getName(), contribution);
    }

    protected void modified(Contribution contribution) {
        modified.put(contribution.getName(), contribution);
    }

    protected void nameChanged(ID<POType.Contribution> contributionId, String oldName, boolean nameChangeOnly) {
        nameChanged.put(contributionId, new ContributionNameChangePair(oldName, nameChangeOnly));
    }
    
    /**
     * Returns the internal map itself, not a copy, so callers in the package can modify it.
     */
    protected Map<ID<POType.Contribution>, ContributionNameChangePair> getNameChanges() {
        return nameChanged;
    }
    
    protected void removed(Contribution contribution) {
        removed.put(contribution.getName(), contribution);
    }

    /**
     * @param contributionId
     * @return A pair of the old name and the name-change-only flag, or null if the name was not changed.
     */
    public ContributionNameChangePair isContributionNameChanged(ID<POType.Contribution> contributionId) {
        return nameChanged.get(contributionId);
    }
}
