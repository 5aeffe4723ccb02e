/*
 * Static factories for the standard collections, with type arguments inferred from the target.
 * Also helpers that build an ordered map from pairs, and that pass a collection through a function
 * or a predicate into a new list.
 */
package com.gartaro.langutil.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.gartaro.langutil.templates.UnaryFunction;
import com.gartaro.langutil.templates.UnaryPredicate;

/**
 * Creates collections with the type arguments inferred from the assignment.
 */
public final class CollectionsFactory
{
    private CollectionsFactory()
    {
    }

    public static <T> ArrayList<T> newArrayList()
    {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList(int capacity)
    {
        return new ArrayList<T>(capacity);
    }

    public static <T> ArrayList<T> newArrayList(Collection<? extends T> items)
    {
        return new ArrayList<T>(items);
    }

    public static <T> LinkedList<T> newLinkedList()
    {
        return new LinkedList<T>();
    }

    public static <T> HashSet<T> newHashSet()
    {
        return new HashSet<T>();
    }

    public static <T> HashSet<T> newHashSet(Collection<? extends T> items)
    {
        return new HashSet<T>(items);
    }

    public static <K, V> HashMap<K, V> newHashMap()
    {
        return new HashMap<K, V>();
    }

    public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> entries)
    {
        return new HashMap<K, V>(entries);
    }

    /** A map big enough to hold the given number of entries without growing. */
    public static <K, V> HashMap<K, V> newHashMapToFit(int size)
    {
        // The capacity is the entry count divided by the default load factor 0.75, plus one, and
        // at least 16. For 100 entries it is 134, whose 0.75 share (100.5) covers all 100, so
        // filling never resizes. For 10 entries the floor of 16 applies.
        return new HashMap<K, V>(Math.max(16, (int) (size / 0.75f) + 1));
    }

    public static <K, V> TreeMap<K, V> newTreeMap()
    {
        return new TreeMap<K, V>();
    }

    public static <K, V> ConcurrentHashMap<K, V> newConcurrentHashMapWithConcurrency(int concurrency)
    {
        // The capacity 16 and load factor 0.75 are the class defaults; only the concurrency level
        // comes from the caller.
        return new ConcurrentHashMap<K, V>(16, 0.75f, concurrency);
    }

    /** A map of the pairs' first values to their second values, in the pairs' order. */
    public static <K, V> Map<K, V> buildMap(Collection<Pair<K, V>> pairs)
    {
        // A LinkedHashMap keeps the pairs' order. When two pairs share a first value, the later
        // second value wins, but the key stays where it first appeared.
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public static <A, R, E extends Exception> List<R> transformCollection(Collection<? extends A> items,
        UnaryFunction<? super A, ? extends R, E> function) throws E
    {
        // Sized to the input and filled in its iteration order. An exception from the function
        // ends the loop and propagates, so no partial list is returned.
        List<R> result = new ArrayList<R>(items.size());
        for (A item : items) {
            result.add(function.execute(item));
        }
        return result;
    }

    public static <T> List<T> filterCollection(Collection<? extends T> items, UnaryPredicate<? super T> predicate)
    {
        List<T> result = new ArrayList<T>();
        for (T item : items) {
            if (predicate.execute(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
