package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * The implementation of an event action (tracking, upgrade message...). It exports and overlays
 * itself with its children.
 */
public interface BPDEventActionInterface extends BPDFlowComponentModel
{
}
