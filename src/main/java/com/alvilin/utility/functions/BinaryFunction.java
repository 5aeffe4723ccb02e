package com.alvilin.utility.functions;

/**
 * A function of two objects.
 */
public interface BinaryFunction
{
    Object execute(Object first, Object second);
}
