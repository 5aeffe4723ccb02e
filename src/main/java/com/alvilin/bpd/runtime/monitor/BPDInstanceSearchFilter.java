package com.alvilin.bpd.runtime.monitor;

import java.io.Serializable;

/**
 * The criteria of a search for process instances (BPDEngineServices.findBPDInstances).
 */
public class BPDInstanceSearchFilter implements Serializable
{
    private static final long serialVersionUID = 1L;
}
