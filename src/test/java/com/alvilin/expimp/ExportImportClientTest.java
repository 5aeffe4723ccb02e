/*
 * Tests ExportImportClient against an in-process StreamingExportImportServer that is created with
 * each test instance and stopped after each test. A package holding only a descriptor is imported
 * and then exported for the same snapshot. The exported bytes must equal the imported file, and
 * progress messages from the WLE logger must arrive in a fixed sequence. Service errors and
 * rejected credentials are expected to reach the caller as AlraNoException.
 */
package com.alvilin.expimp;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.streaming.http.StreamingExportImportServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class ExportImportClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes one instance per test method, so every test gets its own server, which stop()
     * shuts down.
     */
    private final StreamingExportImportServer server;

    public ExportImportClientTest() throws Exception {
        // The clients below pass these same credentials; a different password is expected to be
        // refused.
        server = new StreamingExportImportServer("tw_admin", "secret");
    }

    @After
    public void stop() {
        server.stop();
    }

    private File samplePackage(ID<POType.Snapshot> snapshot) throws Exception {
        File file = tmp.newFile();
        ExportImportPackageWriter w = new ExportImportPackage(file).createWriter();
        // The descriptor names only a project short name and the snapshot, so the package has no
        // content besides it.
        PackageDescriptor d = PackageDescriptor.Factory.newInstance();
        d.addNewTarget().addNewProject().setShortName("APP");
        // The snapshot is written in external string form, the same snapshot whose context the
        // test imports into and exports from.
        d.getTarget().addNewSnapshot().setId(ID.toExternalString(snapshot));
        w.setDescriptor(d);
        w.close();
        return file;
    }

    @Test
    public void importedPackageExportsBackWithProgress() throws Exception {
        final List<String> progress = new ArrayList<String>();
        Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER);
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                // Only the text before '(' is kept, so the recorded sequence leaves out whatever
                // follows it.
                if (r.getMessage().startsWith("progress")) progress.add(r.getMessage().substring(0, r.getMessage().indexOf('(')));
            }
            public void flush() { }
            public void close() { }
        };
        Level level = logger.getLevel();
        // FINE lets the progress records through the logger's level. The finally block restores
        // the old level and removes the handler, so later tests see the logger unchanged.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            ID<POType.Snapshot> snapshot = ID.get(POType.Snapshot, new BigDecimal(12));
            VersioningContext context = VersioningContext.forSnapshot(snapshot);
            File twx = samplePackage(snapshot);
            ExportImportClient client = new ExportImportClient(server.getUrl(), "tw_admin", "secret");
            assertNotNull(client.doImport(context, new TWImportInfo(), twx));
            File out = new File(tmp.getRoot(), "out.twx");
            assertNotNull(client.doExport(context, new ExportInfo(), out));
            // The export must give back the imported package byte for byte.
            assertArrayEquals(Files.readAllBytes(twx.toPath()), Files.readAllBytes(out.toPath()));
            // The import reports started, updated and finished; the export reports started and
            // finished with no update.
            assertEquals("[progressStarted, progressUpdated, progressFinished, progressStarted, progressFinished]", progress.toString());
        } finally {
            logger.removeHandler(handler);
            logger.setLevel(level);
        }
    }

    @Test
    public void serviceFailuresAndBadCredentialsReachTheCaller() throws Exception {
        // Snapshot 99 has no package on the server, so the export fails with the server's "No
        // package of snapshot" message.
        VersioningContext unknown = VersioningContext.forSnapshot(ID.get(POType.Snapshot, new BigDecimal(99)));
        try {
            new ExportImportClient(server.getUrl(), "tw_admin", "secret").doExport(unknown, new ExportInfo(), tmp.newFile());
            fail();
        } catch (AlraNoException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("No package of snapshot"));
        }
        try {
            // With the wrong password, the HTTP 401 status is expected to appear in the exception
            // message.
            new ExportImportClient(server.getUrl(), "tw_admin", "wrong").doImport(unknown, new TWImportInfo(), samplePackage(unknown.getSnapshotId()));
            fail();
        } catch (AlraNoException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("401"));
        }
    }
}
