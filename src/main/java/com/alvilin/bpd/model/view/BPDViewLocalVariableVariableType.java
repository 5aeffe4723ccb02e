/*
 * Carries a variable's class reference and list flag together as one serializable value, both set
 * once in the constructor.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * The class and list flag of a variable, edited as one value.
 */
public class BPDViewLocalVariableVariableType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Reference<POType.TWClass> classId;
    /**
     * A Boolean, so it may be null as well as true or false; isArrayOf returns it as is, and
     * callers that unbox it must check for null.
     */
    private final Boolean arrayOf;

    public BPDViewLocalVariableVariableType(Reference<POType.TWClass> classId, Boolean arrayOf)
    {
        this.classId = classId;
        this.arrayOf = arrayOf;
    }

    public Boolean isArrayOf()
    {
        return arrayOf;
    }

    public Reference<POType.TWClass> getClassId()
    {
        return classId;
    }
}
