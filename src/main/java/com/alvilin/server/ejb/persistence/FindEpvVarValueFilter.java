/*
 * Carries the criteria for looking up an EpvVar value: the variable reference, a cutoff date, and
 * either a snapshot ID or a branch ID with a tip flag. The two constructors mirror the snapshot
 * and branch scopes, and each leaves the other scope's fields null or false, so a consumer can
 * tell which scope applies.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Date;

public class FindEpvVarValueFilter implements Filter {

	private static final long serialVersionUID = 3036725072679503683L;

	private ID<POType.Branch> branchId = null;
	private ID<POType.Snapshot> snapshotId = null;
	private boolean tip;
	private Reference<POType.EpvVar> epvVarRef = null;
	private Date cutoff = null;

	/**
	 * Snapshot scope: branchId stays null and tip stays false; cutoff is stored as given, null
	 * included.
	 */
	public FindEpvVarValueFilter(ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef, Date cutoff) {
		this.snapshotId = snapshotId;
		this.epvVarRef = epvVarRef;
		this.cutoff = cutoff;
	}

	public FindEpvVarValueFilter(ID<POType.Branch> branchId, boolean tip, Reference<POType.EpvVar> epvVarRef, Date cutoff) {
		this.epvVarRef = epvVarRef;
		this.cutoff = cutoff;
		this.tip = tip;
		this.branchId = branchId;
	}

	public boolean isTip() {
		return tip;
	}

	public ID<POType.Branch> getBranchId() {
		return branchId;
	}

	public ID<POType.Snapshot> getSnapshotId() {
		return snapshotId;
	}

	public Reference<POType.EpvVar> getEpvVarRef() {
		return epvVarRef;
	}

	public Date getCutoff() {
		return cutoff;
	}

	public String toString() {
		return "FindEpvVarValueFilter(branchId=" + branchId + " snapshotId=" + snapshotId + " tip=" + tip
				+ " epvVarRef=" + epvVarRef + ")";
	}

}
