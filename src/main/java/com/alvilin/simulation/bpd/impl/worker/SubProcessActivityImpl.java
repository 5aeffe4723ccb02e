/*
 * Simulates a sub-process activity exactly like an activity: arrive is inherited, so the token
 * waits for the duration and goes on.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

/**
 * A sub-process activity (called, embedded or event sub-process, by type); it is simulated as an
 * activity taking its duration.
 */
public class SubProcessActivityImpl extends ActivityImpl implements SubProcessActivity
{
    private int type;
    /**
     * Along with subProcess, kept for callers to read back; arrive does not consult it.
     */
    private boolean subProcessSimulated;
    private SimBPDProcess subProcess;

    public SubProcessActivityImpl(int type)
    {
        // The type is also passed as the worker code; setType later changes only the type field,
        // not that code.
        super(type);
        this.type = type;
    }

    public boolean getSubProcessSimulated()
    {
        return subProcessSimulated;
    }

    public void setSubProcessSimulated(boolean param)
    {
        subProcessSimulated = param;
    }

    public SimBPDProcess getSubProcess()
    {
        return subProcess;
    }

    public void setSubProcess(SimBPDProcess param)
    {
        subProcess = param;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int param)
    {
        type = param;
    }
}
