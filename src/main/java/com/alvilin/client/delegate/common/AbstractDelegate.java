package com.alvilin.client.delegate.common;

/**
 * The common type of the delegate interfaces, each of which stands for one service of the server.
 */
public interface AbstractDelegate
{
}
