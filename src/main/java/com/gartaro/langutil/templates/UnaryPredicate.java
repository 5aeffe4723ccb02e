package com.gartaro.langutil.templates;

/**
 * A test on one value.
 */
public interface UnaryPredicate<T>
{
    boolean execute(T value);
}
