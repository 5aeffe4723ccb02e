package com.ibm.bpm.flm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.bpm.flm.common.ProviderRole;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.InstallationPackageWriter;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.standin.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class WLEInstallSnapshotHelperTest {

    private static Snapshot snapshot;
    private static File installationPackage;

    @BeforeClass
    public static void installationPackage() throws Exception {
        PersistenceServicesStandIn.install();
        ServerStandIn.install();
        SystemDataSeed.createProcessApp("Billing", "BIL");
        snapshot = SnapshotFactory.getInstance().findByAcronymInProject("BIL", "Main", "I");
        snapshot.setIsInstalled(Boolean.TRUE);
        SnapshotFactory.getInstance().save(snapshot);

        File export = File.createTempFile("export", ".twx");
        new ZipOutputStream(new FileOutputStream(export)).close();
        installationPackage = File.createTempFile("install", ".zip");
        InstallationPackageWriter writer = new InstallationPackage(installationPackage).createWriter();
        writer.setExportImportPackage(export);
        writer.setMigrationInstruction(Collections.singletonMap(ID.toExternalString(snapshot.getId()), "MIGRATE"));
        writer.close();
    }

    @Test
    public void installTellsTheProcessServerThatTheSnapshotRuns() throws Exception {
        new WLELifecycleServiceProviderImpl().installProcessApp(installationPackage, ID.toExternalString(snapshot.getId()),
                Collections.<String, Object>singletonMap(WLELifecycleServiceProviderImpl.DEPLOY_PROPERTIES_TARGET_INSTALLATION_STATE, "2"));
        Container container = new Container(snapshot.getProjectId(), snapshot.getBranchId(), snapshot.getSnapshotId());
        assertEquals(State.Active, PAL.INSTANCE.getProcessServerActions().getState(container));
        assertEquals(Arrays.asList(ProviderRole.RUNTIME_PROVIDER, ProviderRole.PROCESSAPP_PROVIDER),
                new WLELifecycleServiceProviderImpl().getProviderRoles());
    }

    @Test
    public void installedSnapshotWithoutTargetStateIsAConflict() throws Exception {
        try {
            WLEInstallSnapshotHelper.deploySnapshot(installationPackage, snapshot.getId(), null, false);
            fail("an installed snapshot is installed again");
        } catch (AlraNoException e) {
            assertEquals("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR", e.getErrorCodeString());
            assertEquals("The snapshot is already installed on this server.", e.getMessage());
        }
    }
}
