package com.alvilin.bpd.model.runtime;

/**
 * A field whose value is tracked (or searched) through an expression.
 */
public interface BPDTrackedField extends BPDObject
{
    public String getName();
}
