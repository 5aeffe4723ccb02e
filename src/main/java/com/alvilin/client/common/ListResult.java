package com.alvilin.client.common;

import java.io.Serializable;

/**
 * A list of items found by a search, as the security services return it.
 */
public class ListResult<T> implements Serializable
{
    private static final long serialVersionUID = 1L;
}
