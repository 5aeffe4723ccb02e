/*
 * Writes a package through ExportImportPackageWriter, reads it back through
 * ExportImportPackageReader, and checks package type detection and installation packages.
 * writeSample creates the shared input: a descriptor for ROOT that depends on TOOLKIT, a manifest,
 * one BPD's XML, an attached file, metadata and a nested toolkit writer. The round-trip test reads
 * each of these back, edits metadata and XML through the reader, and opens the toolkit by the
 * dependency's snapshot id. The sniffing test builds small zips by hand. The installation test
 * wraps writeSample's file together with migration instructions.
 */
package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.ibmInterchange.PreThunderZipFileHandler;
import com.alvilin.expimp.pack.ExportImportPackageHelper.ExportImportPackageType;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

public class ExportImportPackageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ROOT (5) is the package's own snapshot and TOOLKIT (6) both its dependency and the nested
     * toolkit's target, so the dependency id read back resolves to the nested toolkit.
     */
    private static final ID<POType.Snapshot> ROOT = ID.get(POType.Snapshot, new BigDecimal(5));
    private static final ID<POType.Snapshot> TOOLKIT = ID.get(POType.Snapshot, new BigDecimal(6));

    /**
     * The project is named "<app> app" with short name app and snapshot "v1"; a dependency entry
     * on short name TK is added only when dependency is non-null, so the toolkit's own descriptor
     * has none.
     */
    private static PackageDescriptor descriptor(ID<POType.Snapshot> snapshot, String app, ID<POType.Snapshot> dependency) {
        PackageDescriptor d = PackageDescriptor.Factory.newInstance();
        PackageTarget target = d.addNewTarget();
        target.addNewProject().setName(app + " app");
        target.getProject().setShortName(app);
        target.addNewSnapshot().setId(ID.toExternalString(snapshot));
        target.getSnapshot().setName("v1");
        if (dependency != null) {
            PackageDependency dep = d.addNewDependencies().addNewDependency();
            dep.addNewProject().setShortName("TK");
            dep.addNewSnapshot().setId(ID.toExternalString(dependency));
        }
        return d;
    }

    private File writeSample() throws Exception {
        File file = tmp.newFile("sample.twx");
        File attachment = tmp.newFile("a.bin");
        // Exactly three bytes, so the size and read checks later expect 3.
        Files.write(attachment.toPath(), new byte[]{1, 2, 3});
        ID<POType.BPD> bpd = ID.fromExternalString("2.3b2c0f3e-0c77-4e38-a0e7-cf3b4a9a1d11");
        ExportImportPackageWriter w = new ExportImportPackage(file).createWriter();
        w.setDescriptor(descriptor(ROOT, "APP", TOOLKIT));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Created-By", "test");
        w.setManifest(manifest);
        w.setObjectXml(bpd, new Element("bpd").setAttribute("name", "Hiring"));
        w.addExternalFile(attachment, bpd, "docs/a.bin");
        w.setMetadata(Collections.<ID, Map<String, String>>singletonMap(bpd, Collections.singletonMap("tag", "blue")));
        ExportImportPackageWriter tk = w.getToolkitWriter(VersioningContext.forSnapshot(TOOLKIT));
        tk.setDescriptor(descriptor(TOOLKIT, "TK", null));
        w.close();
        return file;
    }

    @Test
    public void packageRoundTripsWithItsToolkit() throws Exception {
        File file = writeSample();
        ID<POType.BPD> bpd = ID.fromExternalString("2.3b2c0f3e-0c77-4e38-a0e7-cf3b4a9a1d11");
        ExportImportPackageReader r = new ExportImportPackage(file).createReader();
        try {
            assertEquals("APP", r.getDescriptor().getTarget().getProject().getShortName());
            assertEquals("test", r.getManifest().getMainAttributes().getValue("Created-By"));
            assertEquals("Hiring", r.getObjectXml(bpd).getAttributeValue("name"));
            assertEquals(3, r.getObjectFileSize(bpd, "docs/a.bin"));
            // An eight-byte buffer still yields 3, because the stored entry holds only the three
            // bytes written.
            assertEquals(3, r.getObjectFileInputStream(bpd, "docs/a.bin").read(new byte[8]));
            assertEquals("blue", r.getMetadata().get(bpd).get("tag"));
            // Changes made through the reader show up at once in later getMetadata and
            // getObjectXml calls.
            r.generateNewTag(bpd, "tag2", "red");
            assertEquals("red", r.getMetadata().get(bpd).get("tag2"));
            r.replaceObjectXml(bpd, new Element("bpd").setAttribute("name", "Renamed"));
            assertEquals("Renamed", r.getObjectXml(bpd).getAttributeValue("name"));

            // The dependency's id comes back as an external string and is cast back to a snapshot
            // ID before the lookup.
            String dependency = r.getDescriptor().getDependencies().getDependencyList().get(0).getSnapshot().getId();
            ExportImportPackageReader toolkit = r.getToolkitReader(POType.Snapshot.cast(ID.fromExternalString(dependency)));
            assertEquals("TK", toolkit.getDescriptor().getTarget().getProject().getShortName());
            assertEquals(1, r.getAllToolkitReaders().size());
            try {
                // ROOT is the package itself, not one of its toolkits, so the lookup throws
                // AlraNoException.
                r.getToolkitReader(ROOT);
                fail("no such toolkit in the package");
            } catch (AlraNoException expected) {
            }
        } finally {
            r.close();
        }
        // The helper methods read the type and the target snapshot id straight from the file after
        // the reader is closed.
        assertEquals(ExportImportPackageType.THUNDERDOME, ExportImportPackageHelper.getExportImportPackageType(file));
        assertEquals(ID.toExternalString(ROOT), ExportImportPackageHelper.getSnapshotId(file));
    }

    /**
     * Entries alternate name and content; an odd count throws ArrayIndexOutOfBoundsException when
     * the missing content is read.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = tmp.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void packageTypesAreSniffedFromTheContent() throws Exception {
        // Counts as BPMN: the version file plus a .bpmn entry declaring the BPMN 2.0 model
        // namespace.
        File bpmn = zip("bpmn.zip", "BusinessCompassVersion.xml", "<v/>",
                "process.bpmn", "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\"/>");
        File legacy = zip("legacy.zip", "ProcessDefinitions.xml", "<p/>", "META-INF/AlraNoMetaInf.xml", "<m/>");
        // The namespace text appears only inside the version file and no .bpmn entry exists, so
        // detection falls back to PRE_THUNDERDOME, as it also does for a file that is not a zip.
        File compassOnly = zip("compass.zip", "BusinessCompassVersion.xml", "http://www.omg.org/spec/BPMN/20100524/MODEL");
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

        assertEquals(ExportImportPackageType.BPMN, ExportImportPackageHelper.getExportImportPackageType(bpmn));
        assertEquals(ExportImportPackageType.PRE_THUNDERDOME, ExportImportPackageHelper.getExportImportPackageType(legacy));
        assertEquals(ExportImportPackageType.PRE_THUNDERDOME, ExportImportPackageHelper.getExportImportPackageType(compassOnly));
        assertEquals(ExportImportPackageType.PRE_THUNDERDOME, ExportImportPackageHelper.getExportImportPackageType(text));
        // Only the zip with ProcessDefinitions.xml and the META-INF entry has supported content
        // for the legacy handler.
        assertTrue(new PreThunderZipFileHandler(legacy).hasSupportedContent());
        assertFalse(new PreThunderZipFileHandler(bpmn).hasSupportedContent());
        assertFalse(new PreThunderZipFileHandler(text).hasSupportedContent());
    }

    @Test
    public void installationPackageCarriesThePackageAndTheInstructions() throws Exception {
        File twx = writeSample();
        File install = tmp.newFile("install.zip");
        InstallationPackageWriter w = new InstallationPackage(install).createWriter();
        w.setExportImportPackage(twx);
        // LinkedHashMap keeps insertion order, which the indexed assertions below rely on.
        Map<String, String> actions = new LinkedHashMap<String, String>();
        actions.put(ID.toExternalString(TOOLKIT), "migrate");
        actions.put("47.7", "Leave");
        actions.put(ID.toExternalString(ROOT), "DELETE");
        w.setMigrationInstruction(actions);
        w.close();

        InstallationPackageReader r = new InstallationPackage(install).createReader();
        try {
            List<MigrationInstruction> instructions = r.getMigrationInstructions();
            // Of three entries only two become instructions: "migrate" and "DELETE" map to MIGRATE
            // and DELETE whatever their case, while the "47.7" entry with "Leave" is dropped.
            assertEquals(2, instructions.size());
            assertEquals(TOOLKIT, instructions.get(0).getSnapshotId());
            assertEquals(MigrationInstruction.Action.MIGRATE, instructions.get(0).getAction());
            assertEquals(MigrationInstruction.Action.DELETE, instructions.get(1).getAction());
            ExportImportPackageReader inner = r.getExportImportPackage().createReader();
            assertEquals("APP", inner.getDescriptor().getTarget().getProject().getShortName());
            inner.close();
        } finally {
            r.close();
        }
        // The installation package's snapshot id is that of the wrapped package's target, ROOT.
        assertEquals(ID.toExternalString(ROOT), InstallationPackageHelper.getSnapshotId(install));
    }
}
