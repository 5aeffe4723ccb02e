package com.alvilin.bpd.model.view;

/**
 * An object with a size on the diagram.
 */
public interface BPDViewDimension
{
    public BPDViewSize getDimension();
}
