package com.alvilin.bpd.component;

/**
 * Failure of a flow component of a process diagram.
 */
public class BPDComponentException extends Exception
{
    private static final long serialVersionUID = 1L;
}
