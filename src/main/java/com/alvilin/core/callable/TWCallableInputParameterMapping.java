package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The mapping of an input parameter; it may use the parameter's default instead of a value.
 */
public interface TWCallableInputParameterMapping<PT extends POType<PT>> extends TWCallableParameterMapping<PT>
{
    void setList(boolean list);

    boolean isUseDefault();

    void setUseDefault(boolean useDefault);
}
