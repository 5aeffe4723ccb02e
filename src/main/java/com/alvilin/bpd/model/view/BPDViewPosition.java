package com.alvilin.bpd.model.view;

/**
 * An object placed at a location of the diagram.
 */
public interface BPDViewPosition
{
    public BPDViewLocation getPosition();
}
