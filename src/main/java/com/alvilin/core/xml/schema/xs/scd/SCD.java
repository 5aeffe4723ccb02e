package com.alvilin.core.xml.schema.xs.scd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A schema component designator: the steps that lead from a schema to one of its components.
 */
public class SCD implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Step> steps;

    public SCD(Step... steps)
    {
        this.steps = new ArrayList<Step>(Arrays.asList(steps));
    }

    public int getLength()
    {
        return steps.size();
    }

    public Step getStep(int index)
    {
        return steps.get(index);
    }
}
