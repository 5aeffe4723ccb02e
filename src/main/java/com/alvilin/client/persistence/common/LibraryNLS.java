package com.alvilin.client.persistence.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of library items (bundle "LibraryNLS"); null when there is none.
 */
public final class LibraryNLS {
    private LibraryNLS() {
    }

    public static String getString(String key, Locale locale) {
        try {
            return ResourceBundle.getBundle("LibraryNLS", locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
