package com.alvilin.core.util;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Data class used to keep track of the name collision entries
 */
class NameEntry<Y extends AbstractLibraryPO>
{
    /** Level of collision resolution (so levels can be stored in a set instead of variables) */
    public enum ResolutionLevel {PROJECT, BRANCH, SNAPSHOT, ID}

    /** shared factory instances */
    private static final ProjectFactory projectFactory = ProjectFactory.getInstance();
    /**
     * Factories are fetched once, when the class is loaded, and shared by all entries.
     */
    private static final SnapshotFactory snapshotFactory = SnapshotFactory.getInstance();
    private static final BranchFactory branchFactory = BranchFactory.getInstance();

    /** object to represent with the name on (name+additional information added iff such is necessary)*/
    private Y po;
    /**
     * Used only to pick the localized display name, so grouping can differ between locales.
     */
    private Locale locale;

    /** these are the parameter with which names of the objects should be resolved... */
    private Set<ResolutionLevel> resolveWith = new HashSet<ResolutionLevel>();

    /**
     * Create a new NameEntry
     *
     * @param po object to represent with the name on (name+additional information added iff such is necessary)
     * @param locale locale to use
     */
    public NameEntry(Y po, Locale locale)
    {
        // Rejected at construction so later lookups can rely on a non-null object with a type.
        if(po == null || po.getPOType() == null)
        {
            throw new IllegalArgumentException("Should be valid PO");
        }
        this.po = po;
        this.locale = locale;
    }

    /**
     * Get unique name (to avoid collisions) (unique name is formatted by essentially appending to the
     * current name of the object first project, then branch, then snapshot then id (iff such are necessary)
     *
     * @return <code>String</code> representing the unique name to be used by the object
     * @throws AlraNoException if the persistence api threw an exception
     */
    String getUniqueName() throws AlraNoException
    {
        // No marked collision means the plain name, with no parentheses added.
        if(resolveWith.isEmpty())
        {
            return getName();
        }
        // The suffix order is fixed by the checks below (project, branch, snapshot, id), not by
        // the set's iteration order. Example: with PROJECT and ID marked, the result is "Name
        // (Proj, guid)".
        List<String> suffixes = new ArrayList<String>(3);
        if(resolveWith.contains(ResolutionLevel.PROJECT))
        {
            suffixes.add(getProjectName());
        }
        if(resolveWith.contains(ResolutionLevel.BRANCH))
        {
            suffixes.add(getBranchName());
        }
        if(resolveWith.contains(ResolutionLevel.SNAPSHOT))
        {
            suffixes.add(getSnapshotName());
        }
        if(resolveWith.contains(ResolutionLevel.ID))
        {
            suffixes.add(getGuid());
        }
        StringBuilder name = new StringBuilder();
        name.append(getName());
        name.append(" (");
        // Each suffix is looked up again on every call; nothing is cached.
        name.append(StringUtils.join(suffixes.toArray(), ", "));
        name.append(")");
        return name.toString();
    }

    /**
     * Get the object
     *
     * @return object
     */
    AbstractLibraryPO getPo()
    {
        return po;
    }

    /**
     * Get the name of the snapshot that the object belongs to
     *
     * @return <code>String</code> representing the name of the snapshot of the object
     * @throws AlraNoException if the persistence api threw an exception
     */
    String getSnapshotName() throws AlraNoException
    {
        // This is a persistence lookup on each call. A snapshot without a name is shown as "Tip".
        Snapshot snapshot = snapshotFactory.findByPrimaryKey(po.getVersioningContext().getSnapshotId());
        if(snapshot.getName() == null)
        {
            return "Tip";
        }
        return snapshot.getName();
    }

    /**
     * Resolve snapshot collision conflict on the object
     */
    void setSnapshotCollision()
    {
        resolveWith.add(ResolutionLevel.SNAPSHOT);
    }

    /**
     * Resolve branch collision conflict on the object
     */
    void setBranchCollision()
    {
        resolveWith.add(ResolutionLevel.BRANCH);
    }

    /**
     * Resolve project collision conflict on the object
     */
    void setProjectCollision()
    {
        resolveWith.add(ResolutionLevel.PROJECT);
    }

    /**
     * Resolve id collision conflicts on the object
     */
    void setIdCollision()
    {
        resolveWith.add(ResolutionLevel.ID);
    }

    /**
     * Get the name of the project that the object belongs to
     *
     * @return <code>String</code> representing the name of the project of the object
     * @throws AlraNoException if the persistence api threw an exception
     */
    String getProjectName() throws AlraNoException
    {
        // The project is found through the branch, so this costs two lookups: branch, then
        // project.
        Project project = projectFactory.findByPrimaryKey(getProjectId());
        return project.getName();
    }

    /**
     * Get the name of the branch that the object belongs to
     *
     * @return <code>String</code> representing the name of the branch of the object
     * @throws AlraNoException if the persistence api threw an exception
     */
    String getBranchName() throws AlraNoException
    {
        Branch branch = branchFactory.findByPrimaryKey(getBranchId());
        return branch.getName();
    }

    /**
     * Get the name of the object
     *
     * @return <code>String</code> representing the name of the object
     */
    String getName()
    {
        // The localized displayName takes precedence. The object's own name is used only when no
        // display name exists for this locale.
        String displayName = po.getPropertyValue("displayName", locale);
        return displayName == null ? po.getName() : displayName;
    }

    /**
     * Get the guid of the object
     *
     * @return <code>String</code> representing the guid of the object
     */
    String getGuid()
    {
        return po.getGuid();
    }

    /**
     * Get the persistence id of the branch that the object belongs to
     *
     * @return <code>ID</code> of the branch that the object belongs to
     */
    ID<POType.Branch> getBranchId()
    {
        return po.getVersioningContext().getBranchId();
    }

    /**
     * Get the persistence id of the project that the object belongs to
     *
     * @return <code>ID</code> of the project that the object belongs to
     * @throws AlraNoException if the persistence api threw an exception
     */
    ID<POType.Project> getProjectId() throws AlraNoException
    {
        // Repeats the branch lookup that getBranchName also performs.
        Branch branch = branchFactory.findByPrimaryKey(getBranchId());
        return branch.getProjectId();
    }
}
