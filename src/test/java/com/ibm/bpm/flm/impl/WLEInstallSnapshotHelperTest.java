package com.ibm.bpm.flm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.bpm.flm.common.ProviderRole;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.InstallationPackageWriter;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.standin.ServerStandIn;
import com.alvilin.core.TestRepository;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class WLEInstallSnapshotHelperTest {

    /**
     * Billing's snapshot I, marked installed once before the tests; both tests and every package
     * built here refer to it.
     */
    private static Snapshot running;

    @BeforeClass
    public static void installedSnapshot() throws Exception {
        PersistenceServicesStandIn.install();
        ServerStandIn.install();
        SystemDataSeed.createProcessApp("Billing", "BIL");
        running = SnapshotFactory.getInstance().findByAcronymInProject("BIL", "Main", "I");
        running.setIsInstalled(Boolean.TRUE);
        SnapshotFactory.getInstance().save(running);
    }

    @Test
    public void installBringsTheSnapshotInAndTellsTheProcessServerThatItRuns() throws Exception {
        // The package exports the snapshot under this id, and the checks below read the installed
        // snapshot back by the same id.
        ID<POType.Snapshot> id = ID.get(POType.Snapshot, new BigDecimal(424242));
        new WLELifecycleServiceProviderImpl().installProcessApp(installationPackage(id, "Invoicing", "INV"), ID.toExternalString(id),
                Collections.<String, Object>singletonMap(WLELifecycleServiceProviderImpl.DEPLOY_PROPERTIES_TARGET_INSTALLATION_STATE, "2"));
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(id);
        assertTrue(snapshot.getIsInstalled());
        assertEquals("v1", snapshot.getName());
        assertEquals("Invoicing", ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getName());
        // A container made from project, track and snapshot ids addresses the installed snapshot
        // for the process server state check.
        Container container = new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId());
        assertEquals(State.Active, PAL.INSTANCE.getProcessServerActions().getState(container));
        assertEquals(Arrays.asList(ProviderRole.RUNTIME_PROVIDER, ProviderRole.PROCESSAPP_PROVIDER),
                new WLELifecycleServiceProviderImpl().getProviderRoles());
    }

    @Test
    public void installedSnapshotWithoutTargetStateIsAConflict() throws Exception {
        try {
            // The running snapshot is already installed and no target state is given, so
            // deploySnapshot must throw AlraNoException rather than install it again; the checks
            // pin its error code and message.
            WLEInstallSnapshotHelper.deploySnapshot(installationPackage(running.getId(), "Billing", "BIL"), running.getId(), null, false);
            fail("an installed snapshot is installed again");
        } catch (AlraNoException e) {
            assertEquals("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR", e.getErrorCodeString());
            assertEquals("The snapshot is already installed on this server.", e.getMessage());
        }
    }

    /** An installation package of the snapshot v1 of the process app, whose instances of the running snapshot migrate. */
    private static File installationPackage(ID<POType.Snapshot> id, String name, String shortName) throws Exception {
        // Exports the app with the given name and acronym as snapshot v1 under the given id into a
        // package file.
        File export = TestRepository.exportPackage(name, shortName, id, "v1");
        File installationPackage = File.createTempFile("install", ".zip");
        InstallationPackageWriter writer = new InstallationPackage(installationPackage).createWriter();
        writer.setExportImportPackage(export);
        // The migration map is keyed by the external id of the running Billing snapshot, whatever
        // app the package holds, with the value MIGRATE.
        writer.setMigrationInstruction(Collections.singletonMap(ID.toExternalString(running.getId()), "MIGRATE"));
        // Closing the writer completes the installation package, and the file is returned only
        // after that.
        writer.close();
        return installationPackage;
    }
}
