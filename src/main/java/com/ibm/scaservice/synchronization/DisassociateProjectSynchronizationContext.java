/*
 * Holds a project name and the list of affected artifacts for disassociating a project, and
 * registers itself with the given SynchronizationContext on construction.
 */
package com.ibm.scaservice.synchronization;

import com.alvilin.client.persistence.common.mixin.VersionedPO;

import java.util.List;

public class DisassociateProjectSynchronizationContext {
	protected SynchronizationContext scaSynchronizationContext;
	protected String projectName;
	protected List<VersionedPO> affectedArtifacts;
	
	public DisassociateProjectSynchronizationContext(SynchronizationContext scaSynchronizationContext, String projectName, List<VersionedPO> affectedArtifacts) {
		this.scaSynchronizationContext = scaSynchronizationContext;
		this.projectName = projectName;
		this.affectedArtifacts = affectedArtifacts;
		
		// getAffectedArtifacts returns the same list object the constructor received.
		this.scaSynchronizationContext.setDisassociateProjectSynchronizationContext(this);
	}
	
	public String getProjectName() {
		return this.projectName;
	}
	
	public List<VersionedPO> getAffectedArtifacts() {
		return this.affectedArtifacts;
	}
}
