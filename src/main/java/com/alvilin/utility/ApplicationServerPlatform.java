package com.alvilin.utility;

/**
 * The application servers the program knows. The platform it runs on is named by the system
 * property com.alvilin.utility.ApplicationServerPlatform.
 */
public enum ApplicationServerPlatform
{
    WEBSPHERE,
    WEBSPHERE61;

    public static final String PROPERTY = ApplicationServerPlatform.class.getName();

    /** The platform the system property names, or null when it names none. */
    public static ApplicationServerPlatform valueOfFromProperty()
    {
        String name = System.getProperty(PROPERTY);
        return name == null || name.trim().length() == 0 ? null : valueOf(name.trim());
    }
}
