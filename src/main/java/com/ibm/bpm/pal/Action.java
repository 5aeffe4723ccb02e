/*
 * Enumerates the operations that the process administration layer can report or offer, grouped by
 * prefix into actions on a tip (Tip), on a snapshot (Snapshot) and on a process server
 * (ProcessServer). Each constant stores a label identical to its own constant name.
 */
package com.ibm.bpm.pal;

/**
 * Action is the list of possible actions performed using the Process 
 * Administration Layer.
 */
public enum Action
{
	TipContainerCreated("TipContainerCreated"), 
	TipSnapshotImported("TipSnapshotImported"), 
	TipSnapshotCloned("TipSnapshotCloned"), 
	TipPlayback("TipPlayback"), 
	TipAddDependency("TipAddDependency"),
	TipUpdateDependency("TipUpdateDependency"),
	TipRemoveDependency("TipRemoveDependency"), 
	TipSnapshot("TipSnapshot"), 
	TipSnapshotPD("TipSnapshotPD"), 
	TipChangeAcronym("TipChangeAcronym"), 
	TipStore("TipStore"), 
	TipPublish("TipPublish"), 
	TipUndeploy("TipUndeploy"), 
	TipDeploy("TipDeploy"), 
	SnapshotCreated("SnapshotCreated"), 
	SnapshotImported("SnapshotImported"), 
	SnapshotPlayback("SnapshotPlayback"), 
	SnapshotActivate("SnapshotActivate"), 
	SnapshotDeactivate("SnapshotDeactivate"), 
	SnapshotArchive("SnapshotArchive"), 
	SnapshotRestore("SnapshotRestore"), 
	SnapshotChangeAcronym("SnapshotChangeAcronym"), 
	SnapshotDeployToPS("SnapshotDeployToPS"), 
	SnapshotOfflinePackage("SnapshotOfflinePackage"), 
	SnapshotExportSnapshot("SnapshotExportSnapshot"), 
	SnapshotClone("SnapshotClone"), 
	SnapshotUndeploy("SnapshotUndeploy"), 
	ProcessServerSnapshotDeployed("ProcessServerSnapshotDeployed"), 
	ProcessServerOfflineDeploy("ProcessServerOfflineDeploy"),
	ProcessServerActivate("ProcessServerActivate"),
	ProcessServerDeactivate("ProcessServerDeactivate"),
	ProcessServerStop("ProcessServerStop"),
	ProcessServerUndeploy("ProcessServerUndeploy");
	
	
	/**
	 * Set once by the constructor; the enum's built-in name() returns the same text.
	 */
	protected String name = null;
	Action(String name)
	{
		this.name = name;
	}
	/**
	 * Gives a wrapped form such as "Action[TipDeploy]", which is not the constant name, so
	 * Action.valueOf(toString()) fails; code that needs the bare name should use name().
	 */
	public String toString()
	{
		return "Action[" + this.name + "]";
	}


}
