/*
 * Holds a data distribution that belongs to a distribution list and can also be given an owner.
 * The diagram it reports comes from the owner once one is set, and from the list otherwise.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;

import java.io.Serializable;

/**
 * One data distribution of a distribution list; its diagram is its owner's.
 */
public class BPDDataDistributionImpl extends BPDBeanPropertiesWithIdImpl implements BPDDataDistribution, Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDDataDistributionListImpl list;
    private BPDBeanPropertiesImpl owner;

    public BPDDataDistributionImpl(BPDObjectIdImpl id, BPDDataDistributionListImpl list)
    {
        super(id);
        this.list = list;
    }

    public String getElementName()
    {
        return "distribution";
    }

    /**
     * Passing null makes the list the source of the diagram again.
     */
    public void setOwner(BPDBeanPropertiesImpl owner)
    {
        this.owner = owner;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        // With no owner the list is dereferenced, so a distribution built with a null list and no
        // owner throws NullPointerException here.
        return owner != null ? owner.getDiagram() : list.getDiagram();
    }
}
