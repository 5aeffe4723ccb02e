package com.alvilin.client.i18n;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

/**
 * Static lookup of messages from the "UIMessages" property bundles through one shared
 * MessageCache. Overloads without a Locale resolve the locale through LocaleUtils on every call.
 */
public class UIMessages {
    protected static MessageCache cache = null;

    static {
        String propertiesBase = "UIMessages";
        // Built once when the class initializes, so every caller shares this cache.
        cache = new MessageCache(new PropertyMessageConfigurator(propertiesBase));
    }

    /**
     * Fetches a message for the given key and the current locale.
     * @param key The key for the message to fetch.
     * @return The message
     */
    public static String getMessage(String key) {
        return cache.getMessage(key, getCurrentLocale());
    }

    /**
     * Fetches a message for the given key and the current locale, substituting in the given args as necessary.
     * @param key The key for the message to fetch.
     * @param args The arguments to be inserted into the message.
     * @return The message
     */
    public static String getMessage(String key, Object... args) {
        return cache.getMessage(key, getCurrentLocale(), args);
    }

    /**
     * Fetches a message for the given key and Locale, substituting in the given args as necessary.
     * @param key The key for the message to fetch.
     * @param locale The locale for the message to fetch.
     * @param args The arguments to be inserted into the message.
     * @return The message
     */
    public static synchronized String getMessage(String key, Locale locale, Object... args) {
        // Only the overloads that take an explicit Locale lock on the class. The current-locale
        // overloads call the cache without that lock.
        return cache.getMessage(key, locale, args);
    }

    /**
     * Fetches a message for the given major and minor keys and the current locale, substituting in the
     * given args as necessary.
     * @param major The major key
     * @param minor The minor key
     * @param args Arguments to be inserted into the message.
     * @return The message
     */
    public static String getMessage(String major, String minor, Object... args) {
        // A call with exactly two String arguments resolves to this major/minor overload, not to
        // the key-plus-args one, because this signature is the more specific one.
        return cache.getMessage(getCurrentLocale(), major, minor, args);
    }

    /**
     * Fetches a message for the given major and minor keys and the given locale, substituting in the
     * given args as necessary.
     * @param locale The locale for the message to fetch.
     * @param major The major key
     * @param minor The minor key
     * @param args Arguments to be inserted into the message.
     * @return The message
     */
    public static synchronized String getMessage(Locale locale, String major, String minor, Object... args) {
        return cache.getMessage(locale, major, minor, args);
    }

    private static Locale getCurrentLocale() {
        return LocaleUtils.getCurrentUserLocale();
    }
 
}
