package com.alvilin.client.delegate.common;

/**
 * Marks the items that are kept in an order of their own.
 */
public interface Sequence
{
}
