package com.gartaro.langutil;

/**
 * Equality helpers.
 */
public final class EqualityUtils
{
    private EqualityUtils()
    {
    }

    /** True when both are null or a.equals(b). */
    public static boolean objectsEqual(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
