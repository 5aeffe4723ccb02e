package com.alvilin.client.persistence.cache;

import java.util.Map;

/**
 * Caches what the server answers per key, dropping the oldest entries beyond the capacity. A miss
 * asks the lookaside first (when there is one), then the server.
 */
public abstract class FIFOCachedServerResultWithLookaside<K, V> {

    /** A second place to look before asking the server. */
    public interface Lookaside<K, V> {
        V lookup(K key);
    }

    private final Map<K, V> cache;

    protected FIFOCachedServerResultWithLookaside(int capacity) {
        cache = FIFOCache.createFIFOCache(capacity);
    }

    public abstract V serverLookup(K key);

    /** The lookaside to ask before the server; none by default. */
    protected Lookaside<K, V> getLookaside() {
        return null;
    }

    /** Whether the answer for this key may be kept. */
    protected boolean isCacheable(K key) {
        return true;
    }

    public V lookup(K key) {
        V value = cacheLookup(key);
        if (value != null) return value;
        Lookaside<K, V> lookaside = getLookaside();
        if (lookaside != null) value = lookaside.lookup(key);
        if (value == null) value = serverLookup(key);
        if (value != null && isCacheable(key)) cache.put(key, value);
        return value;
    }

    public V cacheLookup(K key) {
        return cache.get(key);
    }

    public void remove(K key) {
        cache.remove(key);
    }

    public void clear() {
        cache.clear();
    }
}
