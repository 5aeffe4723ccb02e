package com.alvilin.core.xml;

/**
 * Small helpers of the XML schema mapping.
 */
public final class Utils
{
    /** The target namespace of user types when the project names none. */
    public static final String DEFAULT_NAMESPACE_URI = "http://alrano.alvilin.com/schema/";

    private Utils()
    {
    }

    public static String getDefaultNamespaceUri()
    {
        return DEFAULT_NAMESPACE_URI;
    }

    /** The text with its first letter in upper case ("order" gives "Order"). */
    public static String capitalize(String text)
    {
        if (text == null || text.length() == 0) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
