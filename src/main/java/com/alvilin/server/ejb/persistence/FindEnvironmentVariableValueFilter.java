/*
 * Carries the criteria for looking up an environment variable's value: the variable reference plus
 * either a snapshot ID, or a branch ID with a tip flag. Each constructor fills one of these two
 * scopes and leaves the other's fields at their defaults, so a consumer can tell the scopes apart
 * by which ID is non-null.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public class FindEnvironmentVariableValueFilter implements Filter {
	private static final long serialVersionUID = -564207135601388675L;

	private ID<POType.Branch> branchId = null;
	private ID<POType.Snapshot> snapshotId = null;
	private boolean tip;
	private Reference<POType.EnvironmentVariable> envVarRef = null;

	/**
	 * Snapshot scope: branchId stays null and tip stays false.
	 */
	public FindEnvironmentVariableValueFilter(ID<POType.Snapshot> snapshotId, Reference<POType.EnvironmentVariable> envVarRef) {
		this.snapshotId = snapshotId;
		this.envVarRef = envVarRef;
	}

	/**
	 * Branch scope: snapshotId stays null.
	 */
	public FindEnvironmentVariableValueFilter(ID<POType.Branch> branchId, boolean tip, Reference<POType.EnvironmentVariable> envVarRef) {
		this.branchId = branchId;
		this.tip = tip;
		this.envVarRef = envVarRef;
	}

	public ID<POType.Branch> getBranchId() {
		return branchId;
	}

	public ID<POType.Snapshot> getSnapshotId() {
		return snapshotId;
	}

	public boolean isTip() {
		return tip;
	}

	public Reference<POType.EnvironmentVariable> getEnvVarRef() {
		return envVarRef;
	}

	public String toString() {
		return "FindEnvironmentVariableValueFilter(branchId=" + branchId + " snapshotId=" + snapshotId + " tip=" + tip
				+ " envVarRef=" + envVarRef + ")";
	}
}
