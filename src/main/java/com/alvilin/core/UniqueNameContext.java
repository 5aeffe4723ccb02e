package com.alvilin.core;

/**
 * A container in which names of one property must be unique.
 */
public interface UniqueNameContext
{
    /** True when no object other than objectToIgnore has the name for that property. */
    boolean isUnique(String name, Object objectToIgnore, String propertyName);
}
