/*
 * Declares remote BPMN interchange. importBPMN takes BranchCreationDetails, a file name, an
 * acronym and import options, and reports a BPMNImportResult. exportBPMN turns a snapshot ID into
 * an ExportImportPackage.
 */
package com.alvilin.server.ejb.expimp;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface IBMInterchangeImpExpServiceInterface extends EJBObject {
    public BPMNImportResult importBPMN(BranchCreationDetails details, String fileName, String acronym,
        BPMNImportOptions bpmnImportOptions)
        throws RemoteException, AlraNoException;

    /**
     * The ID is typed to POType.Snapshot, so IDs of other persistent object types are rejected at
     * compile time.
     */
    public ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotID)
        throws RemoteException, AlraNoException;
}
