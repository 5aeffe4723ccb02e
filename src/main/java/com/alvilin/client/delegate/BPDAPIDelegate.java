/*
 * Declares lookups of task activity names and business data for process definitions, each throwing
 * AlraNoException. Each lookup has a single form taking a VersioningContext and a BPD ID, and a
 * batch form taking ResolvedID values in place of the context.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.util.Collection;
import java.util.HashMap;

/**
 * Process-model metadata: task activity names and business data of process definitions.
 */
@DelegateBean(jndiConstant = "EJB_BPDAPI", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDAPIInterface")
public interface BPDAPIDelegate extends AbstractDelegate {
    public String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String guid) throws AlraNoException;
    /**
     * The argument maps a string key, named guid in the single form, to a resolved BPD id; the
     * answer is a String-to-String map.
     */
    public HashMap<String, String> getTaskActivityNames(HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws AlraNoException;
    public Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds) throws AlraNoException;
    public BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException;
}
