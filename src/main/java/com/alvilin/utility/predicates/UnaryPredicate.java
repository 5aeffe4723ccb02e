package com.alvilin.utility.predicates;

/**
 * A test of one object.
 */
public interface UnaryPredicate
{
    boolean execute(Object o);
}
