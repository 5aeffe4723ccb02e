package com.alvilin.simulation.bpd.worker;

/**
 * A join passes tokens on as they come (OR, XOR) or once one has come over every incoming flow
 * (AND).
 */
public interface Join
{
}
