/*
 * Tests ICMClient against a CaseManagerStandIn server that startServer fills with two solutions
 * and one case type before each test. The client is built with target OS "TOS", so only the
 * solution with that TargetOS is listed. Other tests check the message for a refused password and
 * for a server error. stopServer shuts the server down after each test and clears the JVM-wide
 * default Authenticator, so credentials from one test cannot answer a challenge in the next.
 */
package com.alvilin.server.eai.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMSolution;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.Authenticator;
import java.net.ProtocolException;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ICMClientTest {

    private CaseManagerStandIn server;
    private String port;

    @Before
    public void startServer() throws Exception {
        server = new CaseManagerStandIn("icmadmin", "s3cret");
        server.addSolution(JSONObject.parse("{\"SolutionName\":\"Claims App\",\"TargetOS\":\"TOS\",\"Description\":\"Claims\"}"));
        // Its TargetOS differs from the client's "TOS", which is why getSolutions returns only one
        // solution.
        server.addSolution(JSONObject.parse("{\"SolutionName\":\"Other\",\"TargetOS\":\"OS2\"}"));
        server.addCaseType("Claims App", JSONObject.parse(
            "{\"CaseType\":\"CL_Claim\",\"DisplayName\":\"Claim\",\"Description\":\"A claim\",\"Properties\":[]}"));
        // start returns the bound port as a number; ICMClient takes it as a string.
        port = String.valueOf(server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        Authenticator.setDefault(null);
    }

    @Test
    public void solutionsAndCaseTypesAreRead() throws Exception {
        ICMClient client = new ICMClient("127.0.0.1", port, "icmadmin", "s3cret", "TOS", false);
        List<ICMSolution> solutions = client.getSolutions(null);
        assertEquals(1, solutions.size());
        assertEquals("Claims App", solutions.get(0).getName());
        List<ICMCaseType> caseTypes = client.getCaseTypes(solutions.get(0));
        assertEquals(1, caseTypes.size());
        assertEquals("Claim", caseTypes.get(0).getDisplayName());
        assertEquals("A claim", client.getCaseType("CL_Claim", "TOS").getDescription());
    }

    @Test
    public void wrongPasswordGivesTheLocalizedMessage() throws Exception {
        Locale saved = Locale.getDefault();
        // The expected text is English, so the default locale is forced and restored in finally
        // even if the assertion fails.
        Locale.setDefault(Locale.ENGLISH);
        try {
            new ICMClient("127.0.0.1", port, "icmadmin", "wrong", "TOS", false).getSolutions(null);
            fail();
        } catch (ProtocolException e) {
            assertEquals("The case management server refused the user name or password.", e.getMessage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void serverErrorBodyBecomesTheMessage() throws Exception {
        try {
            // "Nothing" is not a registered case type; the server's error body, containing "Not
            // found", becomes the IOException message.
            new ICMClient("127.0.0.1", port, "icmadmin", "s3cret", "TOS", false).getCaseType("Nothing", "TOS");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Not found"));
        }
    }
}
