package com.alvilin.client.delegate.common;

/**
 * A factory that hands out the implementation of one delegate interface.
 */
public interface AbstractDelegateFactory<T>
{
    T newInstance();
}
