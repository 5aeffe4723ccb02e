package com.alvilin.bpd.model.view;

/**
 * A width and height on the diagram.
 */
public interface BPDViewSize extends BPDViewBeanProperties
{
    public int getW();

    public int getH();
}
