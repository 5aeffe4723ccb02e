package com.alvilin.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import com.alvilin.client.LocaleUtils;

/**
 * Looks messages up in the bundles a configurator names, one bundle per locale kept once loaded.
 * The {0}, {1}... of a message take the arguments; a missing message gives its key.
 */
public class MessageCache
{
    private final PropertyMessageConfigurator configurator;
    private final Map<Locale, ResourceBundle> bundles = new ConcurrentHashMap<Locale, ResourceBundle>();

    public MessageCache(PropertyMessageConfigurator configurator)
    {
        this.configurator = configurator;
    }

    /** The message in the current user's locale. */
    public String getMessage(String key)
    {
        return getMessage(key, LocaleUtils.getCurrentUserLocale(), (Object[]) null);
    }

    public String getMessage(String key, Object... args)
    {
        return getMessage(key, LocaleUtils.getCurrentUserLocale(), args);
    }

    public String getMessage(String key, Locale locale)
    {
        return getMessage(key, locale, (Object[]) null);
    }

    public String getMessage(String key, Locale locale, Object... args)
    {
        Locale l = locale == null ? Locale.getDefault() : locale;
        String pattern;
        try {
            ResourceBundle bundle = bundles.get(l);
            if (bundle == null) {
                bundle = configurator.getBundle(l);
                bundles.put(l, bundle);
            }
            pattern = bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null || args.length == 0 ? pattern : new MessageFormat(pattern, l).format(args);
    }

    /** The message under the key "major.minor". */
    public String getMessage(Locale locale, String major, String minor, Object... args)
    {
        return getMessage(major + "." + minor, locale, args);
    }
}
