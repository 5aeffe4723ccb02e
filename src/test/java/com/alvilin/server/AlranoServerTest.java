/*
 * Starts AlranoServer on a port chosen by the OS and checks form login end to end. An anonymous
 * request for a page must be redirected to the login page. A wrong password is redirected there
 * too, and a correct one is not. The session cookie from the login then lets the same page load
 * with 200. After stop, a new connection must fail.
 */
package com.alvilin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

public class AlranoServerTest
{
    @Test
    public void startsServesTheWebApplicationBehindFormLoginAndStops() throws Exception
    {
        Properties settings = AlranoServer.loadSettings();
        // Port "0" lets the OS pick a free port; getPort reports the one actually bound.
        settings.setProperty("http.port", "0");
        AlranoServer server = new AlranoServer(settings);
        server.start();
        assertTrue(com.alvilin.core.TWEnvironment.isInsideCore());
        String base = "http://127.0.0.1:" + server.getPort() + "/alrano";
        try {
            // The CookieManager keeps the session cookie between requests; without it the final
            // request would be redirected again. The client's default redirect policy never
            // follows redirects, so the 3xx responses are seen directly.
            HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
            HttpResponse<String> page = http.send(HttpRequest.newBuilder(URI.create(base + "/tm_new_task.lsw")).build(),
                HttpResponse.BodyHandlers.ofString());
            // Dividing by 100 accepts any 3xx status.
            assertEquals(3, page.statusCode() / 100);
            assertTrue(page.headers().firstValue("Location").get().contains("/alrano/login.jsp"));

            HttpResponse<String> bad = http.send(login(base, "tw_admin", "wrong"), HttpResponse.BodyHandlers.ofString());
            assertTrue(bad.headers().firstValue("Location").get().contains("/alrano/login.jsp"));
            HttpResponse<String> good = http.send(login(base, "tw_admin", "admin"), HttpResponse.BodyHandlers.ofString());
            // A successful login must also send a Location header, since get() throws when it is
            // missing.
            assertTrue(!good.headers().firstValue("Location").get().contains("/alrano/login.jsp"));

            page = http.send(HttpRequest.newBuilder(URI.create(base + "/tm_new_task.lsw")).build(),
                HttpResponse.BodyHandlers.ofString());
            assertEquals(200, page.statusCode());
        } finally {
            server.stop();
        }
        try {
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/login.jsp")).build(),
                HttpResponse.BodyHandlers.ofString());
            // Reaching this line means a response came back, so only an IOException, such as a
            // refused connection, passes.
            throw new AssertionError("still serving after stop");
        } catch (java.io.IOException expected) {
            // stopped
        }
    }

    private static HttpRequest login(String base, String user, String password)
    {
        // User and password are inserted without URL-encoding, so they must not contain characters
        // such as & or =.
        return HttpRequest.newBuilder(URI.create(base + "/j_security_check"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("j_username=" + user + "&j_password=" + password)).build();
    }
}
