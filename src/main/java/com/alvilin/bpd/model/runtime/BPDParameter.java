package com.alvilin.bpd.model.runtime;

/**
 * An input or output parameter of a pool.
 */
public interface BPDParameter extends BPDObject
{
    public String getName();
}
