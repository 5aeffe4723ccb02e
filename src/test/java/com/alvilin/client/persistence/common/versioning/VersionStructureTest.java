/*
 * Checks the versioning layer against seeded process apps: VersionDetails read from a branch tip
 * and from its snapshot, SystemToolkitDependencyChecker spotting a toolkit dependency once that
 * toolkit's first active dependency is moved to a second snapshot of the system branch, and the
 * registered ContextDependenciesLookup keeping results for snapshot contexts but not for tips.
 * Apps come from SystemDataSeed, and the depend and newSnapshot helpers add dependencies and
 * snapshots on top of them.
 */
package com.alvilin.client.persistence.common.versioning;

import static org.junit.Assert.*;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.DefaultSnapshotHelper;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import org.junit.Before;
import org.junit.Test;

/** Version details, the system-toolkit dependency check, the snapshot helper and the dependency lookup. */
public class VersionStructureTest {
    /**
     * Runs before every test, so each test creates its apps after
     * PersistenceServicesStandIn.install() has been called.
     */
    @Before
    public void install() {
        PersistenceServicesStandIn.install();
    }

    /**
     * Creates and saves a dependency owned by the context from, aimed at target, with system as
     * the system-data flag. The saved object is returned so a caller can compare its id or change
     * it and save it again.
     */
    private static ProjectDependency depend(VersioningContext from, String name, ID<POType.Snapshot> target, boolean system) throws Exception {
        ProjectDependency dep = ProjectDependencyFactory.getInstance().create();
        dep.setName(name);
        dep.setTargetSnapshotId(target);
        dep.setTargetSystemData(system);
        ProjectDependencyFactory.getInstance().save(from, dep);
        return dep;
    }

    /**
     * Saves a new snapshot named "next" on the branch of tipOf and returns its id. Only the branch
     * id is read from the context.
     */
    private static ID<POType.Snapshot> newSnapshot(VersioningContext tipOf) throws Exception {
        Snapshot s = SnapshotFactory.getInstance().create();
        s.setName("next");
        s.setBranchId(tipOf.getBranchId());
        SnapshotFactory.getInstance().save(s);
        return s.getId();
    }

    @Test
    public void versionDetailsOfTipAndSnapshot() throws Exception {
        VersioningContext tip = SystemDataSeed.createProcessApp("Loans", "LN");
        VersionDetails tipDetails = VersionDetails.get(tip);
        assertEquals("LN", tipDetails.getShortName());
        assertEquals("Main", tipDetails.getBranchName());
        // Details read through a snapshot context of the tip's snapshot must name the same branch
        // and project as the tip itself.
        VersionDetails snapDetails = VersionDetails.get(VersioningContext.forSnapshot(tipDetails.getSnapshotId()));
        assertEquals(tipDetails.getBranchId(), snapDetails.getBranchId());
        assertEquals(tipDetails.getProjectId(), snapDetails.getProjectId());
        // DefaultSnapshotHelper maps a snapshot to its branch, and a branch to its latest
        // snapshot. Right after creation, that latest snapshot is the one VersionDetails reports
        // for the tip.
        assertEquals(tip.getBranchId(), new DefaultSnapshotHelper().getBranchId(tipDetails.getSnapshotId()));
        assertEquals(tipDetails.getSnapshotId(), new DefaultSnapshotHelper().getLatestSnapshot(tip.getBranchId()));
        // toSnapshot turns a tip context into a context equal to forSnapshot on the same id;
        // assertEquals relies on VersioningContext's equals here.
        assertEquals(VersioningContext.forSnapshot(tipDetails.getSnapshotId()), VersioningContext.toSnapshot(tip));
    }

    @Test
    public void toolkitOnAnotherSystemToolkitIsReported() throws Exception {
        // seed() gives the system data context, whose branch is used below to make a second system
        // snapshot.
        VersioningContext system = SystemDataSeed.seed();
        VersioningContext app = SystemDataSeed.createProcessApp("App", "APP");
        VersioningContext toolkit = SystemDataSeed.createProcessApp("Toolkit", "TK");
        ID<POType.Snapshot> toolkitSnapshot = VersionDetails.get(toolkit).getSnapshotId();
        ProjectDependency onToolkit = depend(app, "Toolkit", toolkitSnapshot, false);
        // With only the first toolkit as a dependency, the static check reports no mismatch.
        assertFalse(SystemToolkitDependencyChecker.detectMismatchedSystemToolkitDependencies(app));

        // A new snapshot saved on the tip of the system branch gives a system snapshot id that
        // differs from the one seeded.
        VersioningContext other = VersioningContext.forSnapshot(newSnapshot(VersioningContext.forTipOfBranch(VersionDetails.get(system).getBranchId())));
        VersioningContext toolkit2 = SystemDataSeed.createProcessApp("Toolkit 2", "TK2");
        // The first active dependency of toolkit2 is retargeted to that snapshot and saved, so
        // toolkit2 now rests on the other system snapshot.
        ProjectDependency toolkit2System = ProjectDependencyFactory.getInstance().findActive(toolkit2).get(0);
        toolkit2System.setTargetSnapshotId(other.getSnapshotId());
        ProjectDependencyFactory.getInstance().save(toolkit2, toolkit2System);
        ID<POType.Snapshot> toolkit2Snapshot = VersionDetails.get(toolkit2).getSnapshotId();
        ProjectDependency onToolkit2 = depend(app, "Toolkit 2", toolkit2Snapshot, false);
        // Only the dependency on toolkit2 is reported. Copying into an ArrayList lets the result
        // equal a List, whatever collection type the checker returns.
        assertEquals(java.util.Collections.singletonList(onToolkit2.getId()),
                new java.util.ArrayList<Object>(new SystemToolkitDependencyChecker().findMismatchedSystemToolkitDependencies(app)));
        assertNotEquals(onToolkit.getId(), onToolkit2.getId());
    }

    @Test
    public void dependencyLookupCachesSnapshotsOnly() throws Exception {
        // Fetched from the Registry under its constant key, so the test sees the instance that
        // other code gets.
        ContextDependenciesLookup lookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        VersioningContext tip = SystemDataSeed.createProcessApp("Cache", "CCH");
        // The fresh tip shows one dependency.
        assertEquals(1, lookup.lookup(tip).size());
        // A tip context gets no cache entry, even right after a lookup.
        assertNull("a tip changes, so it is not kept", lookup.cacheLookup(tip));
        VersioningContext snapshot = VersioningContext.forSnapshot(VersionDetails.get(tip).getSnapshotId());
        // An extra dependency is saved on the snapshot, then set inactive and saved again, so the
        // count below must still be one.
        ProjectDependency inactive = depend(snapshot, "Old", VersionDetails.get(tip).getSnapshotId(), false);
        inactive.setIsActive(Boolean.FALSE);
        ProjectDependencyFactory.getInstance().save(snapshot, inactive);
        assertEquals("only active dependencies count", 1, lookup.lookup(snapshot).size());
        // A snapshot context, once looked up, has a cache entry.
        assertNotNull(lookup.cacheLookup(snapshot));
    }
}
