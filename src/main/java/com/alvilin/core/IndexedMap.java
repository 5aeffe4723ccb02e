package com.alvilin.core;

import java.io.Serializable;

/**
 * The input and output values of an integration component, by name.
 */
public class IndexedMap implements Serializable
{
    private static final long serialVersionUID = 1L;
}
