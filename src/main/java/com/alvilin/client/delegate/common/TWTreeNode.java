package com.alvilin.client.delegate.common;

import java.io.Serializable;

/**
 * A node of the library tree, as the library operations of the client services take it.
 */
public interface TWTreeNode extends Serializable
{
}
