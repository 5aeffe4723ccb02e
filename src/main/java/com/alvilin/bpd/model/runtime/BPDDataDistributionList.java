package com.alvilin.bpd.model.runtime;

import java.util.List;

/**
 * The data distributions of an owner, one of them selected.
 */
public interface BPDDataDistributionList
{
    public List getDistributions();

    public BPDDataDistribution getSelectedDataDistribution();
}
