package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

/**
 * A parameter that a parameter mapping can name.
 */
public interface ParameterIface {
    ID getId();

    String getName();

    BigDecimal getParameterType();
}
