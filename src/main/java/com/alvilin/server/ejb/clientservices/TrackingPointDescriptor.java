package com.alvilin.server.ejb.clientservices;

import java.io.Serializable;

/**
 * Describes one tracking point of a process, as ClientServices.getTrackingPoints lists them.
 */
public class TrackingPointDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;
}
