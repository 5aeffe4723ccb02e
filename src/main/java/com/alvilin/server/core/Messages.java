package com.alvilin.server.core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The server's messages, from the bundle com.alvilin.server.core.Messages. A message is found
 * under "component.code"; its {0}, {1}... take the arguments.
 */
public final class Messages
{
    public static final String BUNDLE = Messages.class.getName();

    private Messages()
    {
    }

    /** The message text; the key itself when the bundle has no such message. */
    public static String getMessage(Locale locale, String component, String code, Object[] args)
    {
        return getMessage(locale, component + "." + code, args);
    }

    /** The message under the whole key; the key itself when the bundle has no such message. */
    public static String getMessage(Locale locale, String key, Object[] args)
    {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null ? pattern : new MessageFormat(pattern, locale).format(args);
    }
}
