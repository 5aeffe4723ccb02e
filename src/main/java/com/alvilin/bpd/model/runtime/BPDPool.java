package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnException;

import java.util.List;

/**
 * A pool of a diagram: its lanes, its parameters and variables, and its tracking settings.
 */
public interface BPDPool extends BPDObject
{
    public List getInputParameters();

    public List getOutputParameters();

    public List getPrivateVariables();

    public List getTrackedFields();

    public boolean getAutoTrackingEnabled();

    public String getRestrictedName();

    public void setRestrictedName(String restrictedName) throws BpmnException;
}
