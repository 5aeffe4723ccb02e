/*
 * Exposes the texts of a resource bundle group to Rhino scripts as properties of a scriptable
 * object. Until setResourceBundleGroup has been called, every property read goes to
 * ScriptableObject's ordinary lookup. Once a group is set, get tries three locale names in turn,
 * and lookup scans the bundles and their keys one by one for each name.
 */
package com.alvilin.core.script.js;

import java.util.Iterator;
import java.util.Locale;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

/**
 * A resource bundle group seen from scripts: each key of the group is a property whose value is
 * the text for the locale (the bundle of the locale, else of its language, else the default one).
 */
public class TWResourceScriptable extends ScriptableObject
{
    private static final long serialVersionUID = 1L;

    private TWResourceBundleGroup group;
    private Locale locale;

    public TWResourceScriptable()
    {
    }

    public String getClassName()
    {
        return "TWResourceScriptable";
    }

    public void setResourceBundleGroup(TWResourceBundleGroup group)
    {
        this.group = group;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public Object get(String name, Scriptable start)
    {
        if (group != null) {
            // For locale fr_CA the candidates are "fr_CA", then "fr", then "". With no locale all
            // three are "", so only the bundles whose locale reads as "" are searched.
            String locName = locale == null ? "" : locale.toString();
            String language = locale == null ? "" : locale.getLanguage();
            for (String candidate : new String[] {locName, language, ""}) {
                String value = lookup(candidate, name);
                if (value != null) {
                    return value;
                }
            }
        }
        // Reached when there is no group or no candidate gives a text, so properties that scripts
        // set themselves are still found.
        return super.get(name, start);
    }

    private String lookup(String localeName, String key)
    {
        // Within the bundles of the matching locale, the first key equal to the name wins. A key
        // with a null value gives null, which sends get on to the next candidate locale.
        for (Iterator it = group.getResourceBundles().iterator(); it.hasNext();) {
            TWResourceBundle bundle = (TWResourceBundle) it.next();
            if (String.valueOf(bundle.getLocale()).equals(localeName)) {
                for (Iterator keys = bundle.getResourceBundleKeys().iterator(); keys.hasNext();) {
                    TWResourceBundleKey k = (TWResourceBundleKey) keys.next();
                    if (key.equals(k.getKey())) {
                        return k.getValue() == null ? null : String.valueOf(k.getValue());
                    }
                }
            }
        }
        return null;
    }
}
