package com.alvilin.bpd.model.bpmn;

/**
 * Checked exception of the process diagram model. The message is a key naming the failure.
 */
public class BpmnException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BpmnException(String key)
    {
        super(key);
    }

    public BpmnException(String key, Throwable cause)
    {
        super(key, cause);
    }
}
