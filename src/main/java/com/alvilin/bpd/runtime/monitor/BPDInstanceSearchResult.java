package com.alvilin.bpd.runtime.monitor;

import java.io.Serializable;

/**
 * One process instance found by BPDEngineServices.findBPDInstances.
 */
public class BPDInstanceSearchResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
