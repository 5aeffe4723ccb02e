/*
 * Opens a URL connection and returns its input stream. When a non-empty user name is given, it
 * first adds an HTTP Basic authorization header.
 */
package com.alvilin.utility.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Opens URLs, with HTTP basic authentication when a user is given.
 */
public final class NetUtils
{
    private NetUtils()
    {
    }

    public static InputStream getInputStream(URL url, String user, String password) throws IOException
    {
        URLConnection connection = url.openConnection();
        if (user != null && user.length() > 0) {
            String credentials = user + ":" + (password == null ? "" : password);
            // The header has to be set before getInputStream connects. A null password is sent as
            // empty, so user "a" gives the credentials "a:".
            connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return connection.getInputStream();
    }
}
