package com.alvilin.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Small helpers shared by the core: stream copies and locale names.
 */
public final class UtilityAllCore
{
    private UtilityAllCore()
    {
    }

    /** Copies the rest of the input to the output; neither is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** The locale of a name such as "en", "en_US" or "en_US_variant" ('-' also separates). */
    public static Locale parseLocale(String name)
    {
        String[] parts = name.trim().split("[_-]", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        }
        if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
