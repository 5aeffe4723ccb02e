package com.ibm.bpm.pal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.standin.ServerStandIn;
import com.alvilin.core.TestRepository;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class PALTest {

    /**
     * The Orders app's tip, built from the versioning context that the seed returns.
     */
    private static Container tip;
    private static Container snapshot;

    @BeforeClass
    public static void processApp() throws Exception {
        PersistenceServicesStandIn.install();
        ServerStandIn.install();
        // Seeds the Orders app with acronym ORD; the context it returns belongs to the tip.
        VersioningContext context = SystemDataSeed.createProcessApp("Orders", "ORD");
        tip = new Container(context);
        snapshot = new Container("ORD", "Main", "I");
    }

    @Test
    public void tipIsActiveAndOffersUndeployOnlyOnceDeployed() throws Exception {
        TipActions actions = PAL.INSTANCE.getTipActions();
        assertEquals("ORD", tip.getProjectAcronym());
        assertEquals(Container.Type.ProcessApp, tip.getType());
        // The state map carries the repository state under RepositoryState, and a freshly seeded
        // tip is Active.
        Map<String, Object> state = actions.getStateAndPossibleActions(tip);
        assertEquals(State.Active, state.get(Actions.Parameters.RepositoryState));
        assertTrue(actions.getPossibleActions(tip).contains(Action.TipSnapshot));
        // TipUndeploy is not offered before deploy; deploy with null arguments is enough to mark
        // the tip deployed.
        assertFalse(actions.getPossibleActions(tip).contains(Action.TipUndeploy));

        actions.deploy(tip, null, null);
        assertTrue(actions.tipDeployed(tip));
        assertTrue(actions.getPossibleActions(tip).contains(Action.TipUndeploy));
        // Undeploying leaves the tip not deployed again for the other tests.
        actions.undeploy(tip, null, null);
        assertFalse(actions.tipDeployed(tip));
    }

    @Test
    public void tipSnapshotIsMadeInTheRepositoryAsTheTracksLatest() throws Exception {
        // The new snapshot takes the given name and acronym, becomes the track's tip snapshot and
        // starts Inactive.
        Container made = PAL.INSTANCE.getTipActions().snapshot(tip, "Release one", "R1");
        assertEquals("Release one", made.getSnapshot().getName());
        assertEquals("R1", made.getSnapshot().getAcronym());
        assertEquals(made.getSnapshotId(), made.getTrack().getTipSnapshotId());
        assertEquals(State.Inactive, PAL.INSTANCE.getSnapshotActions().getState(made));
    }

    @Test
    public void snapshotMovesBetweenInactiveAndActive() throws Exception {
        SnapshotActions actions = PAL.INSTANCE.getSnapshotActions();
        assertEquals(tip.getTrackId(), snapshot.getTrackId());
        assertEquals(State.Inactive, actions.getState(snapshot));
        // Archive is offered while the snapshot is inactive; after activation, deactivate is
        // offered and archive is not.
        assertTrue(actions.getPossibleActions(snapshot).contains(Action.SnapshotArchive));

        actions.activate(snapshot);
        assertEquals(State.Active, actions.getState(snapshot));
        assertTrue(actions.getPossibleActions(snapshot).contains(Action.SnapshotDeactivate));
        assertFalse(actions.getPossibleActions(snapshot).contains(Action.SnapshotArchive));
        try {
            // A second activate on an already active snapshot throws PALException.
            actions.activate(snapshot);
            fail("an active snapshot cannot be activated");
        } catch (PALException expected) {
        }
        // Deactivating returns the snapshot to Inactive, the state the other tests start from.
        actions.deactivate(snapshot);
        assertEquals(State.Inactive, actions.getState(snapshot));
    }

    @Test
    public void processServerStatesAllowTheirActionsOnly() throws Exception {
        ProcessServerActions actions = PAL.INSTANCE.getProcessServerActions();
        // An undeployed snapshot offers exactly two actions, deployed and offline deploy, and
        // activate throws because it is not among them.
        assertEquals(State.Undeployed, actions.getState(snapshot));
        assertEquals(EnumSet.of(Action.ProcessServerSnapshotDeployed, Action.ProcessServerOfflineDeploy),
                actions.getPossibleActions(snapshot));
        try {
            actions.activate(snapshot);
            fail("an undeployed snapshot cannot be activated");
        } catch (PALException expected) {
        }

        // Once it is reported deployed, the snapshot actions' map shows the process server state
        // under DynamicState: Active, with exactly deactivate and stop offered.
        actions.snapshotDeployed(snapshot);
        Map<String, Object> state = PAL.INSTANCE.getSnapshotActions().getStateAndPossibleActions(snapshot);
        assertEquals(State.Active, state.get(Actions.Parameters.DynamicState));
        assertEquals(EnumSet.of(Action.ProcessServerDeactivate, Action.ProcessServerStop),
                state.get(Actions.Parameters.PossibleActions_DynamicState));

        // A stopped snapshot offers activate and undeploy; remove throws until the snapshot is
        // undeployed.
        actions.stop(snapshot);
        assertEquals(EnumSet.of(Action.ProcessServerActivate, Action.ProcessServerUndeploy), actions.getPossibleActions(snapshot));
        try {
            actions.remove(snapshot);
            fail("a stopped snapshot must be undeployed before it is removed");
        } catch (PALException expected) {
        }
        actions.undeploy(snapshot);
        assertEquals(State.Undeployed, actions.getState(snapshot));
        assertFalse(PAL.INSTANCE.getSnapshotActions().snapshotDeployed(snapshot));
        // After undeploy the snapshot is no longer reported deployed, and remove goes through.
        actions.remove(snapshot);
    }

    @Test
    public void snapshotKeepsWhatTheTipHeldWhenTheTipChanges() throws Exception {
        VersioningContext tipContext = tip.getVersioningContext();
        // The Epv saved at the tip is taken into the snapshot made next; changing the tip's copy
        // afterwards does not reach the snapshot's copy.
        Epv prices = EpvFactory.getInstance().createEpv(true);
        prices.setName("Prices");
        prices.setDescription("2023");
        EpvFactory.getInstance().save(tipContext, prices);
        Container made = PAL.INSTANCE.getTipActions().snapshot(tip, "Prices one", "P1");
        Epv atTip = EpvFactory.getInstance().findByName(tipContext, "Prices");
        atTip.setDescription("2024");
        EpvFactory.getInstance().save(tipContext, atTip);

        // The tip sees the new description, while the snapshot's Epv keeps the old one under the
        // same id.
        assertEquals("2024", EpvFactory.getInstance().findByName(tipContext, "Prices").getDescription());
        Epv inSnapshot = EpvFactory.getInstance().findByName(made.getVersioningContext(), "Prices");
        assertEquals(prices.getId(), inSnapshot.getId());
        assertEquals("2023", inSnapshot.getDescription());
    }

    @Test
    public void packageFileIsImportedAsTheSnapshotItNames() throws Exception {
        // Exports Billing as snapshot b1 with id 515151 and imports the file by its path; the
        // result is a container for the imported snapshot, which starts Inactive.
        Container imported = PAL.INSTANCE.getOtherActions().importSnapshot(TestRepository.exportPackage("Billing", "BIL", ID.get(POType.Snapshot, new BigDecimal(515151)), "b1").getPath());
        assertEquals("BIL", imported.getProjectAcronym());
        assertEquals("b1", imported.getSnapshot().getName());
        assertEquals(State.Inactive, PAL.INSTANCE.getSnapshotActions().getState(imported));
    }

    @Test
    public void tipDependencyIsAddedPointedAtAnotherSnapshotAndRemoved() throws Exception {
        TipActions actions = PAL.INSTANCE.getTipActions();
        VersioningContext tasks = SystemDataSeed.createProcessApp("Tasks", "TKA");
        Container first = new Container("TKA", "Main", "I");
        actions.addDependency(tip, first);
        // The new dependency takes the Tasks app's name and points at the snapshot that was passed
        // in.
        ProjectDependency added = dependencyOf(tip, first);
        assertEquals("Tasks", added.getName());
        assertEquals(first.getSnapshotId(), added.getTargetSnapshotId());

        // A second snapshot on the same Tasks track, so dependencyOf still finds the same
        // dependency after the update.
        Container second = actions.snapshot(new Container(tasks), "Second", "II");
        actions.updateDependency(tip, second);
        // updateDependency keeps the dependency's id and moves its target to the second snapshot.
        assertEquals(added.getId(), dependencyOf(tip, second).getId());
        assertEquals(second.getSnapshotId(), dependencyOf(tip, second).getTargetSnapshotId());
        // After removal, no active dependency of the tip targets the Tasks track.
        actions.removeDependency(tip, second);
        assertNull(dependencyOf(tip, second));
    }

    /** The container's active dependency on the other's track, as the repository holds it. */
    private static ProjectDependency dependencyOf(Container container, Container other) throws Exception {
        // Scans the active dependencies in the container's versioning context and returns the
        // first whose target branch is the other container's track, or null when none matches.
        for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(container.getVersioningContext())) {
            if (other.getTrackId().equals(dependency.getTargetBranchId())) {
                return dependency;
            }
        }
        return null;
    }

    @Test
    public void acronymChangesSaveTheProcessAppsShortName() throws Exception {
        // The tip actions take the old and the new acronym; the project's short name changes to
        // ORX and its name stays Orders.
        PAL.INSTANCE.getTipActions().changeAcronym(tip, "ORD", "ORX");
        Project project = ProjectFactory.getInstance().findByPrimaryKey(tip.getProjectId());
        assertEquals("ORX", project.getShortName());
        assertEquals("Orders", project.getName());
        // The other actions take only the new acronym; this call puts ORD back for the other
        // tests.
        PAL.INSTANCE.getOtherActions().changeAcronym(tip, "ORD");
        assertEquals("ORD", ProjectFactory.getInstance().findByPrimaryKey(tip.getProjectId()).getShortName());
    }

    @Test
    public void removedProcessAppLeavesTheRepository() throws Exception {
        Container gone = new Container(SystemDataSeed.createProcessApp("Gone", "GON"));
        // Removing the tip deletes the project, so a quiet lookup gives null and a second remove
        // throws PALException.
        PAL.INSTANCE.getTipActions().remove(gone);
        assertNull(ProjectFactory.getInstance().findQuietlyByPrimaryKey(gone.getProjectId()));
        try {
            PAL.INSTANCE.getTipActions().remove(gone);
            fail("a process app the repository no longer holds cannot be removed");
        } catch (PALException expected) {
        }
        // Seeds the app again so it can be removed by acronym alone through the other actions.
        SystemDataSeed.createProcessApp("Gone", "GON");
        PAL.INSTANCE.getOtherActions().removeContainer("GON");
        assertNull(ProjectFactory.getInstance().findQuietlyByShortName("GON"));
    }

    @Test
    public void exportedPackageNamesTheSnapshotItsProcessAppAndDependencies() throws Exception {
        File directory = Files.createTempDirectory("export").toFile();
        // The package is written into the given directory as app acronym, dash, snapshot acronym
        // and .twx, and it is the only file there.
        ExportImportPackage exported = PAL.INSTANCE.getSnapshotActions().exportSnapshot(snapshot, directory.getPath());
        assertEquals(new File(directory, "ORD-I.twx"), exported.getFile());
        assertArrayEquals(new String[] {"ORD-I.twx"}, directory.list());
        ExportImportPackageReader reader = new ExportImportPackage(new File(directory, "ORD-I.twx")).createReader();
        try {
            // The descriptor names the exported project and snapshot and exactly one dependency,
            // on the seed's system app snapshot.
            PackageDescriptor descriptor = reader.getDescriptor();
            assertEquals("ORD", descriptor.getTarget().getProject().getShortName());
            assertEquals(ID.toExternalString(snapshot.getSnapshotId()), descriptor.getTarget().getSnapshot().getId());
            assertEquals("Initial", descriptor.getTarget().getSnapshot().getName());
            PackageDependency[] dependencies = descriptor.getDependencies().getDependencyArray();
            assertEquals(1, dependencies.length);
            assertEquals(SystemDataSeed.SYSTEM_SHORT_NAME, dependencies[0].getProject().getShortName());
            assertEquals(ID.toExternalString(SystemDataSeed.seed().getSnapshotId()), dependencies[0].getSnapshot().getId());
        } finally {
            // The reader is closed in finally, so it is closed even when an assertion throws.
            reader.close();
        }
        // Importing the exported package gives back the versioning context of the same snapshot.
        assertEquals(VersioningContext.forSnapshot(snapshot.getSnapshotId()),
                RepositoryServicesDelegateFactory.getInstance().newInstance().importPackage(exported, false));
        try {
            // A target directory that does not exist makes exportSnapshot throw PALException.
            PAL.INSTANCE.getSnapshotActions().exportSnapshot(snapshot, new File(directory, "missing").getPath());
            fail("a directory that does not exist cannot take the package");
        } catch (PALException expected) {
        }
    }
}
