package com.alvilin.simulation.bpd;

/**
 * The simulated form of a process diagram: its flow objects joined by flows.
 */
public interface SimBPDProcess
{
    void setProcessGuid(String processGuid);

    String getProcessGuid();

    void setSnapshotId(String snapshotId);

    void addFlowObject(SimBPDFlowObject flowObject);

    void addFlow(SimBPDFlow flow);
}
