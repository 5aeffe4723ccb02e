/*
 * Runs TWHttpClient against one AlranoServer started for the whole class on a free port. The first
 * test logs in, creates and executes a task, starts more work, reads optimizer data and logs out.
 * The second test checks a failed login and a server error reply turned into
 * TWHttpClientException. The server and its base URL are static fields set up before any test and
 * shared by both.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.server.AlranoServer;

public class TWHttpClientTest
{
    private static AlranoServer server;
    private static String url;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        Properties settings = AlranoServer.loadSettings();
        settings.setProperty("http.port", "0");
        server = new AlranoServer(settings);
        server.start();
        // The base URL uses the port that getPort reports, since port 0 was asked for.
        url = "http://127.0.0.1:" + server.getPort() + "/alrano";
    }

    @AfterClass
    public static void stopProgram() throws Exception
    {
        server.stop();
    }

    @Test
    public void createsExecutesAndStartsWorkAgainstTheStartedProgram() throws Exception
    {
        TWHttpClient client = new TWHttpClient(url, "tw_admin", "admin");
        assertTrue(client.login());
        // The snapshot and process ids are fixed numbers; the test only checks that they come back
        // in the reply as sent.
        VersioningContext context = VersioningContext.forSnapshot(ID.get(POType.Snapshot, new BigDecimal(7)));
        Reference<POType.TWProcess> process = Reference.getLocalReference(ID.get(POType.TWProcess, new BigDecimal(42)));

        String taskId = client.createTask(context, "Review", "tw_admin", process);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("amount", Integer.valueOf(12));
        // executeTask returns the reply XML; its task child echoes the id, subject, process
        // reference and the amount parameter as text.
        Element xmlData = client.executeTask(taskId, params);
        Element task = xmlData.getChild("task");
        assertEquals(taskId, task.getAttributeValue("id"));
        assertEquals("1", task.getAttributeValue("state"));
        assertEquals("Review", task.getChildText("subject"));
        assertEquals(Reference.toExternalString(process), task.getChildText("process"));
        assertEquals("12", task.getChild("param").getText());

        client.createTaskAndExecute(context, "Second", process);
        client.executeProcess(new BasedReference<POType.TWProcess>(context, process));

        // try-with-resources closes the stream; readAllBytes needs Java 9 or later.
        try (InputStream data = client.getOptimizerData(new TimelineQueryParameters(), new ArrayList<Object>())) {
            String body = new String(data.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("<params"));
        }
        client.logout();
    }

    @Test
    public void aBadPasswordFailsTheLoginAndAnErrorBlockBecomesAnException() throws Exception
    {
        // A wrong password makes login return false rather than throw.
        assertFalse(new TWHttpClient(url, "tw_admin", "wrong").login());

        TWHttpClient client = new TWHttpClient(url, "tw_admin", "admin");
        assertTrue(client.login());
        try {
            // The server's error reply becomes a TWHttpClientException whose message starts with
            // the server's text.
            client.executeTask("999", null);
            fail("an unknown task must fail");
        } catch (TWHttpClientException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("No task with id 999"));
        }
    }
}
