package com.alvilin.client;

import java.io.Serializable;

import com.alvilin.client.persistence.common.POType;

/**
 * The name and id of a persistent object of kind T, as a listing across versions gives them.
 */
public class POInfo<T extends POType<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;
}
