package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * Summary of one item of the given type in one snapshot of a project
 * (ClientServices.findSummariesByProjectSnapshotAndPOType).
 */
public class POSnapshotSummary<T extends POType.WithUUID<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;
}
