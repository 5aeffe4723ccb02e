package com.alvilin.core.util;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class to resolve object name collisions (conflict resolution algorithm)
 * and maintain uniqueness of the names
 */
public class NameCollisionResolver<X extends AbstractLibraryPO>
{
    /** list of entries to resolve name collision conflicts for */
    private List<NameEntry> entries;

    /**
     * Create a NameCollisionResolver (default locale)
     *
     * @param pos <code>List</code> of AbstractLibraryPO to resolve name collisions for
     */
    public NameCollisionResolver(List<X> pos)
    {
        this(pos, Locale.getDefault());
    }

    /**
     * Create a NameCollisionResolver
     *
     * @param pos <code>List</code> of AbstractLibraryPO to resolve name collisions for
     * @param locale locale to use
     */
    public NameCollisionResolver(List<X> pos, Locale locale)
    {
        // One entry per object. The result map is keyed by guid, so objects sharing a guid keep
        // only the last one's name.
        entries = new ArrayList<NameEntry>(pos.size());
        for(X po : pos)
        {
            entries.add(new NameEntry(po, locale));
        }
    }

    /**
     * Resolve name collision conflicts (by appending additional information to the object name in the
     * following order: project, branch, snapshot, id)
     *
     * @return <code>Map</code> of unique names, mapping guids of objects to their appropriate names
     * @throws AlraNoException if the persistence api threw an exception
     */
    public Map<String, String> resolve() throws AlraNoException
    {

        //find all name collisions
        Map<String, List<NameEntry>> byName = new HashMap<String, List<NameEntry>>();
        for(NameEntry entry : entries)
        {
            // Groups by display name in the resolver's locale, using exact, case-sensitive string
            // equality.
            if(byName.get(entry.getName()) == null)
            {
                byName.put(entry.getName(), new ArrayList<NameEntry>(entries.size()));
            }
            byName.get(entry.getName()).add(entry);
        }

        //process all collisions by names
        for(String name : byName.keySet())
        {
            // A name used by one object needs no suffix.
            if(byName.get(name).size() <= 1)
            {
                continue;
            }
            // Each level marks a whole group, then narrows to sub-groups that still share a value.
            // Example: Order in A/main/S1, A/main/S2 and B/main/S1 becomes "Order (A, S1)", "Order
            // (A, S2)" and "Order (B)".
            resolveProjectCollision(byName.get(name));
        }

        //construct the resolved name map
        Map<String, String> result = new HashMap<String, String>();
        for(NameEntry entry : entries)
        {
            // Every lookup for suffixes happens here. Persistence exceptions surface from this
            // loop as well as from the grouping steps.
            result.put(entry.getPo().getGuid(), entry.getUniqueName());
        }

        return result;
    }

    /**
     * Resolve project collision conflicts
     *
     * @param nameEntries group of name entries w. name collisions
     * @throws AlraNoException if the persistence api threw an exception
     */
    private void resolveProjectCollision(List<NameEntry> nameEntries) throws AlraNoException
    {
        //find all project collisions
        Map<String, List<NameEntry>> projects = new HashMap<String, List<NameEntry>>();
        for(NameEntry entry : nameEntries)
        {
            if(projects.get(entry.getProjectName()) == null)
            {
                projects.put(entry.getProjectName(), new ArrayList<NameEntry>(nameEntries.size()));
            }
            projects.get(entry.getProjectName()).add(entry);
        }

        // When projects differ, every entry in the name group gets the project suffix, including
        // entries that are alone in their project.
        if(projects.keySet().size() > 1)
        {
            for(NameEntry entry : nameEntries)
            {
                //entries differ by project, so the project name resolves the collision
                entry.setProjectCollision();
            }
        }

        //process all collisions by project names
        for(String name : projects.keySet())
        {
            // Only entries sharing both name and project go on to branch comparison.
            if(projects.get(name).size() <= 1)
            {
                continue;
            }
            List<NameEntry> projectCollisionGroup = projects.get(name);
            resolveBranchCollision(projectCollisionGroup);
        }
    }

    /**
     * Resolve branch collision conflicts
     *
     * @param nameEntries group of name entries w. project collisions
     * @throws AlraNoException if the persistence api threw an exception
     */
    private void resolveBranchCollision(List<NameEntry> nameEntries) throws AlraNoException
    {
        //find all branch collisions
        Map<String, List<NameEntry>> branches = new HashMap<String, List<NameEntry>>();
        for(NameEntry entry : nameEntries)
        {
            if(branches.get(entry.getBranchName()) == null)
            {
                branches.put(entry.getBranchName(), new ArrayList<NameEntry>(nameEntries.size()));
            }
            branches.get(entry.getBranchName()).add(entry);
        }

        // Same rule one level down: differing branches mark every entry of this project group.
        if(branches.keySet().size() > 1)
        {
            for(NameEntry entry : nameEntries)
            {
                //entries differ by branch, so the branch name resolves the collision
                entry.setBranchCollision();
            }
        }

        //process all collisions by branch names
        for(String id : branches.keySet())
        {
            if(branches.get(id).size() <= 1)
            {
                continue;
            }
            List<NameEntry> branchCollisionGroup = branches.get(id);
            resolveSnapshotCollision(branchCollisionGroup);
        }
    }

    /**
     * Resolve snapshot collision conflicts
     *
     * @param nameEntries group of name entries w. branch collisions
     * @throws AlraNoException if the persistence api threw an exception
     */
    private void resolveSnapshotCollision(List<NameEntry> nameEntries) throws AlraNoException
    {
        //find all snapshot collisions
        Map<String, List<NameEntry>> snapshots = new HashMap<String, List<NameEntry>>();
        for(NameEntry entry : nameEntries)
        {
            if(snapshots.get(entry.getSnapshotName()) == null)
            {
                snapshots.put(entry.getSnapshotName(), new ArrayList<NameEntry>(nameEntries.size()));
            }
            snapshots.get(entry.getSnapshotName()).add(entry);
        }

        // Entries whose snapshot name is null are grouped under "Tip".
        if(snapshots.keySet().size() > 1)
        {
            for(NameEntry entry : nameEntries)
            {
                //entries differ by snapshot, so the snapshot name resolves the collision
                entry.setSnapshotCollision();
            }
        }

        //process remaining collisions by ids
        for(String id : snapshots.keySet())
        {
            if(snapshots.get(id).size() <= 1)
            {
                continue;
            }
            List<NameEntry> snapshotCollision = snapshots.get(id);
            // Same name, project, branch and snapshot: only the guid can tell these apart.
            for(NameEntry entry : snapshotCollision)
            {
                entry.setIdCollision();
            }
        }
    }
}
