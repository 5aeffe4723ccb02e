package com.alvilin.core.routing;

import java.io.Serializable;

/**
 * Where a participant's work is routed to.
 */
public class Address implements Serializable
{
    private static final long serialVersionUID = 1L;
}
