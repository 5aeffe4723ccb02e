package com.alvilin.client.persistence;

import java.math.BigDecimal;

/**
 * An object that holds parameter mappings; its type is one of the ParameterMapping.TYPE_* values.
 */
public interface ParameterMappingParent {
    BigDecimal getParentType();
}
