package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * An input parameter of a callable; one with a default needs no mapping.
 */
public interface TWCallableInputParameter<PT extends POType<PT>> extends TWCallableParameter<PT>
{
    boolean isHasDefault();
}
