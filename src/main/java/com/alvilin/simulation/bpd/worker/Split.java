package com.alvilin.simulation.bpd.worker;

/**
 * A split passes a token on along all (AND), some (OR) or one (XOR) of its outgoing flows.
 */
public interface Split
{
}
