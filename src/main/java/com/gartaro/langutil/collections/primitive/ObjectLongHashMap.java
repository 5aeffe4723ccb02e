package com.gartaro.langutil.collections.primitive;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from objects to long values; a key that is absent reads as 0.
 */
public class ObjectLongHashMap<K>
{
    private final Map<K, long[]> values = new HashMap<K, long[]>();

    /** The value of the key, or 0 when it has none. */
    public long get(K key)
    {
        long[] value = values.get(key);
        return value == null ? 0L : value[0];
    }

    public void put(K key, long value)
    {
        long[] held = values.get(key);
        if (held == null) {
            values.put(key, new long[] {value});
        } else {
            held[0] = value;
        }
    }
}
