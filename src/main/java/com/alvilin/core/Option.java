package com.alvilin.core;

import java.io.Serializable;

/**
 * One choice of a selection type: the stored value and the label shown for it.
 */
public class Option implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String value;
    private final String label;

    public Option(String value, String label)
    {
        this.value = value;
        this.label = label;
    }

    public String getValue()
    {
        return value;
    }

    public String getLabel()
    {
        return label;
    }
}
