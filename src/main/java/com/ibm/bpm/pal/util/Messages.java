/*
 * Serves message text by key from one shared MessageCache, built once at class load over the
 * UIMessages properties base.
 */
package com.ibm.bpm.pal.util;

import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

public class Messages {
    protected static MessageCache cache;
    static {
        String propertiesBase = "UIMessages";
        cache = new MessageCache(new PropertyMessageConfigurator(propertiesBase));
    }
    
    public static String getMessage(String key) {
        return cache.getMessage(key);
    }

    /**
     * Hands the key and the varargs params to the cache together.
     */
    public static String getMessage(String key, Object... params) {
        return cache.getMessage(key, params);
    }
}
