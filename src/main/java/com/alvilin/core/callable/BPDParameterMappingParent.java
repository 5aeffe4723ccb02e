package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The owner of the activity parameter mappings that {@link BPDParameterMappingAdapter} wraps; it
 * removes a mapping when the wrapper is removed.
 */
public interface BPDParameterMappingParent<P extends POType<P>>
{
    void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<P> mapping);

    void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<P> mapping);
}
