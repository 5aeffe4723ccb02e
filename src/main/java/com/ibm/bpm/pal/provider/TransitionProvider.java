package com.ibm.bpm.pal.provider;

import com.ibm.bpm.pal.Container;

/**
 * Declares one callback per lifecycle transition, grouped by name prefix: Tip, Snapshot, Offline
 * and ProcessServer, plus SelfNoOp. Every callback receives the container being moved and a
 * TransitionResult and returns void, so any outcome has to travel through those two arguments.
 * TransitionResult has no setters, so an implementation records results only through its protected
 * fields, which are reachable from this package or a subclass. Adding a callback here forces
 * TransitionProviderBase to gain a matching body before it compiles.
 */
public interface TransitionProvider {
	
	/**
	 * Named for a transition that stays in the same state; its parameters are the same as every
	 * other callback's.
	 */
	public void SelfNoOp(Container container,TransitionResult result);
	
	public void TipCreateProcessApp(Container container,TransitionResult result);
	
	public void TipCreateToolkit(Container container,TransitionResult result);
	
	public void TipAddDependency(Container container,TransitionResult result);
	
	public void TipRemoveDependency(Container container,TransitionResult result);
	
	public void TipUpdateDependency(Container container,TransitionResult result);
	
	public void TipSnapshot(Container container,TransitionResult result);
	
	public void TipStore(Container container,TransitionResult result);
	
	public void TipUndeploy(Container container,TransitionResult result);
	
	/**
	 * Names of the form Area_Transition_Internal join a group prefix with a transition name from
	 * another group. For example, Tip_SnapshotImportSnapshot_Internal joins Tip with
	 * SnapshotImportSnapshot, alongside the plain SnapshotImportSnapshot.
	 */
	public void Tip_SnapshotImportSnapshot_Internal(Container container,TransitionResult result);
	
	public void Tip_SnapshotClone_Internal(Container container,TransitionResult result);
	
	public void TipDeployLocal(Container container,TransitionResult result);
	
	public void SnapshotImportSnapshot(Container container,TransitionResult result);
	
	public void SnapshotActivate(Container container,TransitionResult result);
	
	public void SnapshotDeactivate(Container container,TransitionResult result);
	
	public void SnapshotDeploy(Container container,TransitionResult result);
	
	public void SnapshotOfflinePackage(Container container,TransitionResult result);
	
	public void SnapshotExportSnapshot(Container container,TransitionResult result);
	
	public void SnapshotClone(Container container,TransitionResult result);
	
	public void SnapshotArchive(Container container,TransitionResult result);
	
	public void SnapshotRestore(Container container,TransitionResult result);
	
	public void SnapshotUndeploy(Container container,TransitionResult result);
	
	public void Snapshot_TipSnapshot_Internal(Container container,TransitionResult result);
	
	public void Snapshot_SnapshotClone_Internal(Container container,TransitionResult result);
	
	public void SnapshotDeployLocal(Container container,TransitionResult result);
	
	/**
	 * The Offline group has only this callback and Offline_SnapshotOfflinePackage_Internal.
	 */
	public void OfflineOfflineExtract(Container container,TransitionResult result);

	public void Offline_SnapshotOfflinePackage_Internal(Container container,TransitionResult result);
	
	/**
	 * The ProcessServer group includes ProcessServerStart, which has no matching method in
	 * ProcessServerActions.
	 */
	public void ProcessServerOfflineDeploy(Container container,TransitionResult result);
	
	public void ProcessServerActivate(Container container,TransitionResult result);
	
	public void ProcessServerDeactivate(Container container,TransitionResult result);
	
	public void ProcessServerStop(Container container,TransitionResult result);
	
	public void ProcessServerUndeploy(Container container,TransitionResult result);
	
	public void ProcessServerStart(Container container,TransitionResult result);
	
	public void ProcessServerDeployLocal(Container container,TransitionResult result);
	
	public void ProcessServer_SnapshotDeploy_Internal(Container container,TransitionResult result);

}
