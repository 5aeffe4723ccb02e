package com.alvilin.bpd.model.runtime;

/**
 * One data distribution of a distribution list.
 */
public interface BPDDataDistribution extends BPDObject
{
}
