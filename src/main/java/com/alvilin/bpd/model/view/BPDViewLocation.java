package com.alvilin.bpd.model.view;

/**
 * A point of the diagram.
 */
public interface BPDViewLocation extends BPDViewBeanProperties
{
    public int getX();

    public int getY();
}
