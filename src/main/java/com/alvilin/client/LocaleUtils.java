package com.alvilin.client;

import java.util.Locale;

/**
 * The locale messages are given in for the current user.
 */
public final class LocaleUtils
{
    private LocaleUtils()
    {
    }

    /** The user's locale: that of this process. */
    public static Locale getCurrentUserLocale()
    {
        return Locale.getDefault();
    }
}
