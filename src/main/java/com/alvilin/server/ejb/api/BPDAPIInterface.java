/*
 * Remote lookups of data held by BPD definitions: task activity names found by GUID, and business
 * data. Each is offered for one BPD inside a VersioningContext, or in batch. The batch forms use
 * ResolvedID values and take no separate context.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDAPI service.
 */
public interface BPDAPIInterface extends EJBObject {
    public String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String guid) throws RemoteException, AlraNoException;
    /**
     * Batch form: each GUID key maps to the resolved BPD id to search. The result is also a
     * String-to-String map.
     */
    public HashMap<String, String> getTaskActivityNames(HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws RemoteException, AlraNoException;
    /**
     * Takes a Collection of resolved ids and returns a Collection of BusinessData rather than a
     * map keyed by id.
     */
    public Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds) throws RemoteException, AlraNoException;
    public BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws RemoteException, AlraNoException;
}
