package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The mapping of an output parameter.
 */
public interface TWCallableOutputParameterMapping<PT extends POType<PT>> extends TWCallableParameterMapping<PT>
{
}
