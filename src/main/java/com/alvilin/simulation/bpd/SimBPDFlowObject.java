package com.alvilin.simulation.bpd;

/**
 * A simulated flow object; its worker (activity, event, split or join) says what it does with the
 * tokens that reach it.
 */
public interface SimBPDFlowObject
{
    void setId(String id);

    String getId();

    void setWorker(Object worker);

    Object getWorker();
}
