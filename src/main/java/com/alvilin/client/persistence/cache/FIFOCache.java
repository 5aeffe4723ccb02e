package com.alvilin.client.persistence.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A synchronized map that drops its oldest entry once it holds more than its capacity.
 */
public final class FIFOCache {
    private FIFOCache() {
    }

    public static <K, V> Map<K, V> createFIFOCache(final int capacity) {
        return Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, false) {
            private static final long serialVersionUID = 1L;

            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        });
    }
}
