package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDPool;

/**
 * View interface of a pool.
 */
public interface BPDViewPool extends BPDViewObject, BPDPool
{
}
