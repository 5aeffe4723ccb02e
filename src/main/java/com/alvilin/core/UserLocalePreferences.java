package com.alvilin.core;

import java.io.Serializable;

/**
 * The locale a user chose, as a name such as "en_US".
 */
public class UserLocalePreferences implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String locale;

    public UserLocalePreferences(String locale)
    {
        this.locale = locale;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }
}
