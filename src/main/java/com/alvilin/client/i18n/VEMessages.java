package com.alvilin.client.i18n;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

/**
 * Static lookup of messages from the "ValidationErrorMessages" bundles. Unlike the sibling message
 * classes, it resolves the current locale from the user's stored preferences through the security
 * delegate.
 */
public class VEMessages {
    protected static MessageCache cache = null;

    static {
        String propertiesBase = "ValidationErrorMessages";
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
        Locale l = null;
        try {
            // A new delegate is obtained on every lookup that uses the current locale, so each
            // such message costs a preference query.
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
            // With no current user there is no preference to read, and the platform default locale
            // is used.
            if (userId != null) {
                UserLocalePreferences localePreferences = securityDelegate.getUserLocalePreferences(userId);
                if (localePreferences != null) {
                    // If the stored preference does not parse to a locale, l stays null and the
                    // default applies below.
                    l = UtilityAllCore.parseLocale(localePreferences.getLocale()); 
                }
            }
        } catch (AlraNoException e) {
        	// Failures are printed and swallowed so that a message is still returned, in the
        	// default locale.
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Covers all fallbacks: no user, no preferences, an unparsable locale, or any exception
        // while looking these up.
        if (l == null)
        	return Locale.getDefault();
        else
        	return l;
    }
 
}
