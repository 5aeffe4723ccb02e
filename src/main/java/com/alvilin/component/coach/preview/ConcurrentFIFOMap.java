package com.alvilin.component.coach.preview;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * ConcurrentFIFOMap is used to maintain a thread safe map, which has FIFO replacement algorithm.
 * 
 * <p>
 * Current implementation is depended on {@link LinkedHashMap}. The {@link LinkedHashMap#removeEldestEntry(Map.Entry)} will
 * judge whether or not the eldest element needs to be removed after an entry is added.
 * 
 * <p>
 * The map returned by {@link #createFIFOMap(int)} is wrapped by {@link Collections#synchronizedMap(Map)}, which
 * offers the thread safety.
 * 
 * 
 */
public class ConcurrentFIFOMap<K, V> extends LinkedHashMap<K, V>
{

    
    public static final String COPYRIGHT = "Â© Copyright IBM Corporation 2011.";
    
    private static final long serialVersionUID = 1L;

    /** maxium of system-default objects, 50 used as default */
    private static final int DEFAULT_LIMIT = 50; 

    /**
     * Max size of this , controlled by <code>ConcurrentFIFOMap#removeEldestEntry(Map.Entry{K,V})</code>
     */
    private final int maxLimit;

    /**
     * Create a thread safe {@link LinkedHashMap} based FIFO map instance.
     * <p/>
     * 
     * @param maxObjects the max limit for the number of objects contained in the concurrent FIFO Map.
     * 
     * @return a new instance of this class.
     */
    public static <K,V>Map<K, V> createFIFOMap(int maxObjects)
    {
        // Only calls through the returned wrapper are synchronized; iterating it still requires
        // holding the map's lock.
        return Collections.synchronizedMap(new ConcurrentFIFOMap<K, V>(maxObjects));
    }
    
    /**
     * 
     * <p>
     * A private constructor of this class, used by <code>ConcurrentFIFOMap#createFIFOMap(int)</code> methods. Initial
     * capacity is specified here as maxLimit, the load factor used as default, and false for accessing order
     * </p>
     * 
     * @param maxLimit the max limit for the number of objects contained in the concurrent FIFO Map 
     */ 
    private ConcurrentFIFOMap(int maxLimit)
    {
        // false selects insertion order, so get() does not refresh an entry and eviction is
        // first-in first-out.
        super(maxLimit, .75F, false);
        this.maxLimit = maxLimit;
    }
    
    /**
     * Constructor with default max limit#DEFAULT_LIMIT
     */
    public ConcurrentFIFOMap ()
    {
        // This uses LinkedHashMap's default capacity and insertion order, and is not wrapped for
        // synchronization.
        this.maxLimit = DEFAULT_LIMIT;
    }

    /**
     * Overwrite the default map method to check whether to remove the earliest objects in this LinkedHashMap.
     * <p/>
     *
     * @param eldest the eldest {@link Map.Entry}
     * @return true if the object need to be removed from this map
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        // This runs after each put. With a limit of 50, the 51st insert drops the oldest entry,
        // leaving 50.
        return size() > maxLimit;
    }
    
}
