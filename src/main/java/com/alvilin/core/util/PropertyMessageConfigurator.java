package com.alvilin.core.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Says where a {@link MessageCache} finds its messages: the properties bundles of one base name
 * on the classpath.
 */
public class PropertyMessageConfigurator
{
    private final String bundleBaseName;

    public PropertyMessageConfigurator(String bundleBaseName)
    {
        this.bundleBaseName = bundleBaseName;
    }

    /** The bundle for the locale, falling back as ResourceBundle does. */
    public ResourceBundle getBundle(Locale locale)
    {
        return ResourceBundle.getBundle(bundleBaseName, locale == null ? Locale.getDefault() : locale);
    }
}
