package com.alvilin.utility.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import com.alvilin.core.UtilityAllCore;

/**
 * Stream and file helpers.
 */
public final class IoUtils
{
    private IoUtils()
    {
    }

    /** Copies the rest of the input to the output; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        UtilityAllCore.copyStream(in, out);
    }

    public static byte[] fileContentsToByteArray(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The rest of the reader's text; the reader is not closed. */
    public static String readAll(Reader reader) throws IOException
    {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void safeClose(Closeable c)
    {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do: the data was already written or read
            }
        }
    }
}
