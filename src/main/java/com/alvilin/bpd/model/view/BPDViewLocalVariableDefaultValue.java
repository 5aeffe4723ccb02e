package com.alvilin.bpd.model.view;

import java.io.Serializable;

/**
 * The has-default flag and default value of a variable, edited as one value.
 */
public class BPDViewLocalVariableDefaultValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Boolean hasDefault;
    private final String defaultValue;

    public BPDViewLocalVariableDefaultValue(Boolean hasDefault, String defaultValue)
    {
        this.hasDefault = hasDefault;
        this.defaultValue = defaultValue;
    }

    public Boolean isHasDefault()
    {
        return hasDefault;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
}
