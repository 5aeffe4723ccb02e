package com.alvilin.bpd.component.flowcomponent.gateway.model;

/**
 * A gateway component: how it splits and joins (BPDFlowObject.TYPE_AND, TYPE_OR, TYPE_XOR).
 */
public interface BPDGateway
{
    public int getGatewayType();
}
