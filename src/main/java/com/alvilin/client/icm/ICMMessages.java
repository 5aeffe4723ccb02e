package com.alvilin.client.icm;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

/**
 * Static lookup of messages from the "ICMMessages" property bundles, held in one MessageCache
 * shared by all callers.
 */
public class ICMMessages {
    protected static MessageCache cache = null;

    static {
        String propertiesBase = "ICMMessages";
        // Created during class initialization; the bundle base name is fixed here.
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
        // Only this overload and the Locale/major/minor one are synchronized on the class. The
        // current-locale overloads reach the cache without the lock.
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
        // Two plain String arguments select this major/minor overload rather than getMessage(key,
        // args).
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
