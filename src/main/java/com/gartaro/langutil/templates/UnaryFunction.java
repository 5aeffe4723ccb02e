package com.gartaro.langutil.templates;

/**
 * A function of one value that may throw the exception E.
 */
public interface UnaryFunction<A, R, E extends Exception>
{
    R execute(A value) throws E;
}
