/*
 * Starts one AlranoServer for the whole class and drives its upload servlets and clients over
 * HTTP. The server gets a port chosen by the OS and a temporary package directory. The analysis
 * test posts each kind of upload under the part name "upload.zip" and reads the pipe-separated
 * reply. The import test posts under "import.zip", then deploys an installation package through
 * TWHttpClient and fetches a results file. The legacy test posts to the 6.x servlet with
 * principals, and the last test downloads and imports a package through
 * DeploymentPackageClientAPI. Every test shares one server and repository, so each uses a
 * different snapshot id or short name.
 */
package com.alvilin.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWHttpClient;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.expimp.pack.InstallationPackageWriter;
import com.alvilin.server.AlranoServer;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.repositoryservices.DeploymentPackageClientAPI;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.core.TestRepository;

/** The upload servlets of the started program, and the clients that call them. */
public class ImportSnapshotServletTest
{
    /**
     * Static because startProgram runs once before all tests and stopProgram once after them.
     */
    private static AlranoServer server;
    private static String url;
    private static File packages;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        packages = Files.createTempDirectory("packages").toFile();
        Properties settings = AlranoServer.loadSettings();
        settings.setProperty("http.port", "0");
        // The download test copies a package into this directory and expects the server to serve
        // it from there.
        settings.setProperty("package.directory", packages.getPath());
        server = new AlranoServer(settings);
        server.start();
        url = "http://127.0.0.1:" + server.getPort() + "/alrano";
    }

    @AfterClass
    public static void stopProgram() throws Exception
    {
        server.stop();
    }

    @Test
    public void analysesEachKindOfUpload() throws Exception
    {
        String seven = upload("upload.zip", TestRepository.exportPackage("Hiring app", "HIR", ID.get(POType.Snapshot, new BigDecimal(987654)), "v1"));
        assertTrue(seven, seven.startsWith("7.X"));
        // The reply starts with the version family and ends with two flags followed by project
        // name, short name and snapshot name.
        assertTrue(seven, seven.endsWith("|T|F|Hiring app|HIR|v1"));

        // FilePartSource sets the uploaded file name; the reply expects "Hiring Process", the name
        // without ".zip", and the acronym "HP".
        String bpmn = upload(new FilePart("upload.zip", new FilePartSource("Hiring Process.zip",
            zip("model.bpmn", "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\"/>"))));
        assertTrue(bpmn, bpmn.startsWith("BPMN2"));
        assertTrue(bpmn, bpmn.endsWith("|false|Hiring Process|HP"));

        String six = upload("upload.zip", zip("ProcessDefinitions.xml", "<p/>", "META-INF/AlraNoMetaInf.xml", "<m/>"));
        assertTrue(six, six.startsWith("6.X"));

        // A zip with no recognised entries is reported as "InvalidApp" with status 200 rather than
        // as an HTTP error.
        assertEquals("InvalidApp", upload("upload.zip", zip("readme.txt", "hello")));
    }

    @Test
    public void importsAndDeploysAnInstallationPackageAndServesTheResults() throws Exception
    {
        File export = TestRepository.exportPackage("Hiring app", "HIR", ID.get(POType.Snapshot, new BigDecimal(555001)), "v1");
        // The same servlet imports when the part is named "import.zip" and replies with an empty
        // body.
        assertEquals("", upload("import.zip", export));
        // Once imported, the first flag in the analysis reply changes from T to F.
        assertTrue(upload("upload.zip", export).endsWith("|F|F|Hiring app|HIR|v1"));

        ID<POType.Snapshot> id = ID.get(POType.Snapshot, new BigDecimal(555002));
        File installation = installationPackage(id);
        TWHttpClient client = new TWHttpClient(url, "tw_admin", "admin");
        assertTrue(client.login());
        // The returned object is closed at once; only the installed state of the snapshot is
        // checked.
        client.deploySnapshot(id, new InstallationPackage(installation)).close();
        assertTrue(SnapshotFactory.getInstance().findByPrimaryKey(id).getIsInstalled());
        try {
            // Deploying the same snapshot a second time must fail with the already-present error
            // code.
            client.deploySnapshot(id, new InstallationPackage(installation));
            fail("a snapshot that is already installed is deployed again");
        } catch (AlraNoException e) {
            assertEquals("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR", e.getErrorCodeString());
        }

        File results = new File(System.getProperty("java.io.tmpdir"), "import-7.zip.results");
        Files.write(results.toPath(), "imported 3 items".getBytes(StandardCharsets.UTF_8));
        GetMethod get = new GetMethod("/alrano/importsnapshot/default?file=import-7.zip");
        client.getHttpClient().executeMethod(get);
        assertEquals("imported 3 items", get.getResponseBodyAsString());
        assertTrue(get.getResponseHeader("Content-disposition").getValue().contains("results.txt"));
        results.delete();
    }

    @Test
    public void legacyImportMakesTheProcessAppAndAddsThePrincipals() throws Exception
    {
        String user = ID.toExternalString(ID.get(POType.User, new BigDecimal(1)));
        String group = ID.toExternalString(ID.get(POType.UserGroup, new BigDecimal(2)));
        File export = zip("ProcessDefinitions.xml", "<p/>", "META-INF/AlraNoMetaInf.xml", "<m/>");
        // Principals are ';'-separated entries of id, name, display name, USER or GROUP, and a
        // permission; the user's READ and the group's WRITE together give the project {READ,
        // WRITE}.
        assertEquals(200, upload60(export, "Legacy", "LEG", user + ",tw_admin,Admin,USER,READ;" + group + ",Authors,Authors,GROUP,WRITE"));

        Project project = ProjectFactory.getInstance().findByShortName("LEG");
        assertEquals("Legacy", project.getName());
        assertEquals("from 6.x", project.getDescription());
        assertEquals(EnumSet.of(TWPermission.READ, TWPermission.WRITE),
            AuthorizationServiceDelegateFactory.getInstance().newInstance().getPermissions(project.getId()));

        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "not an export".getBytes(StandardCharsets.UTF_8));
        // A text file is not an export: the servlet answers 500 and creates no project with short
        // name NOT.
        assertEquals(500, upload60(text, "Notes", "NOT", user + ",tw_admin,Admin,USER,READ"));
        assertEquals(null, ProjectFactory.getInstance().findQuietlyByShortName("NOT"));
    }

    @Test
    public void deploymentPackagesAreDownloadedAndImported() throws Exception
    {
        SystemDataSeed.createProcessApp("Shipping", "SHP");
        Snapshot snapshot = SnapshotFactory.getInstance().findByAcronymInProject("SHP", "Main", "I");
        File installation = installationPackage(snapshot.getId());
        // The expected download name "SHP-v1.twx" is the short name and snapshot name joined by
        // '-'; the file is copied into the directory the server was given.
        Files.copy(installation.toPath(), new File(packages, "SHP-v1.twx").toPath());
        String port = String.valueOf(server.getPort());

        File target = Files.createTempDirectory("download").toFile();
        File downloaded = DeploymentPackageClientAPI.retrievePackage("server1", "SHP", "v1", "Main", target.getPath(),
            "127.0.0.1", port, "tw_admin", "admin");
        assertEquals(new File(target, "SHP-v1.twx"), downloaded);
        // The download must match the stored installation package byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(installation.toPath()), Files.readAllBytes(downloaded.toPath())));

        DeploymentPackageClientAPI.importProcessAppPackage(downloaded, "127.0.0.1", port, "tw_admin", "admin", null, false);
        assertTrue(SnapshotFactory.getInstance().findByPrimaryKey(snapshot.getId()).getIsInstalled());
        try {
            // A wrong password fails with the given message before any download.
            DeploymentPackageClientAPI.retrievePackage("server1", "SHP", "v2", "Main", target.getPath(), "127.0.0.1",
                port, "tw_admin", "wrong");
            fail("a bad password downloads");
        } catch (AlraNoException e) {
            assertEquals("User name or password is incorrect", e.getMessage());
        }
    }

    private static String upload(String part, File file) throws Exception
    {
        return upload(new FilePart(part, file));
    }

    private static String upload(FilePart file) throws Exception
    {
        // Each upload logs in with a new client, and the response body becomes the failure message
        // if the status is not 200.
        TWHttpClient client = new TWHttpClient(url, "tw_admin", "admin");
        assertTrue(client.login());
        PostMethod post = new PostMethod("/alrano/importsnapshot/default");
        post.setRequestEntity(new MultipartRequestEntity(new Part[] {file}, post.getParams()));
        client.getHttpClient().executeMethod(post);
        assertEquals(post.getResponseBodyAsString(), 200, post.getStatusCode());
        return post.getResponseBodyAsString();
    }

    /**
     * Returns the status instead of asserting it, so the legacy test can expect 500 for a bad
     * file.
     */
    private static int upload60(File file, String name, String shortName, String principals) throws Exception
    {
        TWHttpClient client = new TWHttpClient(url, "tw_admin", "admin");
        assertTrue(client.login());
        PostMethod post = new PostMethod("/alrano/import60snapshot/default");
        post.setRequestEntity(new MultipartRequestEntity(new Part[] {
            new FilePart("import.zip", file),
            new StringPart("name", name), new StringPart("shortName", shortName),
            new StringPart("descriptionText", "from 6.x"), new StringPart("principals", principals)}, post.getParams()));
        return client.getHttpClient().executeMethod(post);
    }

    /**
     * Wraps a new export whose target is the given snapshot together with one MIGRATE instruction
     * for that same snapshot.
     */
    private static File installationPackage(ID<POType.Snapshot> snapshot) throws Exception
    {
        File file = File.createTempFile("install", ".zip");
        InstallationPackageWriter writer = new InstallationPackage(file).createWriter();
        writer.setExportImportPackage(TestRepository.exportPackage("Hiring app", "HIR", snapshot, "v1"));
        writer.setMigrationInstruction(Collections.singletonMap(ID.toExternalString(snapshot), "MIGRATE"));
        writer.close();
        return file;
    }

    /**
     * Names and contents alternate as in the other tests; try-with-resources closes the stream
     * even when a write fails.
     */
    private static File zip(String... namesAndContents) throws Exception
    {
        File file = File.createTempFile("upload", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
