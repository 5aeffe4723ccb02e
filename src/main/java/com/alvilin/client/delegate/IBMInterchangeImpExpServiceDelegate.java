/*
 * Declares a delegate that imports a BPMN package into a branch and exports a snapshot as an
 * ExportImportPackage; the DelegateBean annotation names its JNDI constant and remote interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

@DelegateBean( jndiConstant = "EJB_IBM_INTERCHANGE_IMP_EXP_SERVICE", 
    remoteInterfaceName = "com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceInterface" )
public interface IBMInterchangeImpExpServiceDelegate extends AbstractDelegate
{
  /**
   * The package is named by its zip file name, and failures surface as AlraNoException.
   */
  BPMNImportResult importBPMN( BranchCreationDetails branchDetails, String pkgZipFileName, String branchName, BPMNImportOptions bpmnImportOptions )
          throws AlraNoException;

  ExportImportPackage exportBPMN( ID<POType.Snapshot> snapshotId )
          throws AlraNoException;
}
