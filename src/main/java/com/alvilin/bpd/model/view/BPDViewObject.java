package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDObject;

/**
 * View (editing) interface of a diagram object.
 */
public interface BPDViewObject extends BPDObject, BPDViewBeanProperties
{
}
