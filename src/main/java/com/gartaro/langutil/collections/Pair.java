/*
 * Holds two values, either of which may be null, and defines equality and hashing over both. A
 * pair therefore works as a map or set key, as long as its values' hash codes stay fixed.
 */
package com.gartaro.langutil.collections;

import java.io.Serializable;

/**
 * An immutable pair of values, usable as a map key.
 */
public class Pair<A, B> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final A first;
    private final B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second)
    {
        return new Pair<A, B>(first, second);
    }

    public A getFirst()
    {
        return first;
    }

    public B getSecond()
    {
        return second;
    }

    @Override
    public boolean equals(Object o)
    {
        // A subclass instance can equal a Pair with the same values. Type arguments are not
        // compared, only the values' own equals.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return (first == null ? other.first == null : first.equals(other.first))
            && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public int hashCode()
    {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}
