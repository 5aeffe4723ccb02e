package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * What decides a gateway, such as an attached decision service. It exports and overlays itself
 * with its children.
 */
public interface BPDGatewayImplementation extends BPDFlowComponentModel
{
}
