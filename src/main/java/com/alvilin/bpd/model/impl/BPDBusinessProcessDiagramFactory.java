package com.alvilin.bpd.model.impl;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.UUID;

/**
 * Hands out object ids and loads diagrams: a diagram is found through the persisted
 * BPDTransferDataHelper that holds it.
 */
public class BPDBusinessProcessDiagramFactory
{
    private static final BPDBusinessProcessDiagramFactory instance = new BPDBusinessProcessDiagramFactory();

    private BPDBusinessProcessDiagramFactory()
    {
    }

    public static BPDBusinessProcessDiagramFactory getInstance()
    {
        return instance;
    }

    public BPDObjectIdImpl getNextId()
    {
        return new BPDObjectIdImpl("bpdid:" + UUID.randomUUID());
    }

    /**
     * Null when no diagram with the id is stored in the context.
     */
    public BPDBusinessProcessDiagramImpl findByPrimaryKey(VersioningContext context, ID<POType.BPD> id) throws AlraNoException
    {
        if (id == null)
            return null;
        BPDTransferDataHelper po = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, id);
        BPDBusinessProcessDiagramImpl diagram = po == null ? null : (BPDBusinessProcessDiagramImpl) po.getDiagram();
        if (diagram != null)
        {
            diagram.setBusinessProcessDiagramPo(po);
            diagram.joinParameterPOs(context, id);
        }
        return diagram;
    }
}
