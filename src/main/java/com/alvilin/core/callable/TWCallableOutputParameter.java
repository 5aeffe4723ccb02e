package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * An output parameter of a callable.
 */
public interface TWCallableOutputParameter<PT extends POType<PT>> extends TWCallableParameter<PT>
{
}
