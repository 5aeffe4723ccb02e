/*
 * Declares the client contract for lifecycle operations on Container and Branch objects: creating,
 * snapshotting, deploying, undeploying, archiving and restoring them, and querying their state and
 * possible actions. Implementations are obtained through PALActionsDelegateFactory, which asks the
 * Registry for this interface.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.util.Map;
import java.util.Set;

/**
 * Delegate contract bound to the JNDI constant and remote interface named in the annotation.
 * Methods are grouped by prefix (tip, snapshot, processServer, other), and every one can raise
 * AlraNoException.
 */
@DelegateBean(
	jndiConstant = "EJB_PAL_ACTIONS", 
	remoteInterfaceName = "com.alvilin.server.ejb.palservices.PALActions")
public interface PALActionsDelegate extends AbstractDelegate
{
	/**
	 * Takes two containers in a fixed order; tipRemoveDependency and tipUpdateDependency take the
	 * same source, target pair.
	 */
	public void tipAddDependency(Container source, Container target)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Receives both the new and the old acronym, as snapshotChangeAcronym does, whereas
	 * otherChangeAcronym takes only one acronym.
	 */
	public void tipChangeAcronym(Container container, String newAcronym, String oldAcronym)
		throws com.alvilin.core.AlraNoException;

	public void tipContainerCreated(Container trunkContainer)
		throws com.alvilin.core.AlraNoException;

	public void tipPlayback(Container track)
		throws com.alvilin.core.AlraNoException;

	/**
	 * This form returns nothing, while tipPublishAsync takes the same three arguments and returns
	 * a JobId.
	 */
	public void tipPublish(Container trunkContainer, Map<String, Object> parameters, NotificationListener listener)
		throws com.alvilin.core.AlraNoException;
	
	/**
	 * Same arguments as tipPublish; the listener is passed in both forms.
	 */
	public JobId tipPublishAsync(Container trunkContainer, Map<String, Object> parameters, NotificationListener listener)
			throws com.alvilin.core.AlraNoException;

	public void tipRemove(Container container)
		throws com.alvilin.core.AlraNoException;

	public void tipRemoveDependency(Container source, Container target)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Returns a Container built from a name and description; tipSnapshotPD has the same shape.
	 */
	public Container tipSnapshot(Container trunkContainer, String name, String description)
		throws com.alvilin.core.AlraNoException;

	public void tipSnapshotCloned(Container container)
		throws com.alvilin.core.AlraNoException;

	public void tipSnapshotImported(Container container)
		throws com.alvilin.core.AlraNoException;

	public Container tipSnapshotPD(Container container, String name, String description)
		throws com.alvilin.core.AlraNoException;

	public void tipStore(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Pairs with tipUndeployAsync the way tipPublish pairs with tipPublishAsync.
	 */
	public void tipUndeploy(Container container, Map<String, Object> parameters, NotificationListener listener)
		throws com.alvilin.core.AlraNoException;
	
	public JobId tipUndeployAsync(Container container, Map<String, Object> parameters, NotificationListener listener)
			throws com.alvilin.core.AlraNoException;

	public void tipUpdateDependency(Container source, Container target)
		throws com.alvilin.core.AlraNoException;

	/**
	 * The tip, snapshot and processServer groups each declare a GetPossibleActions returning a Set
	 * of Action and a GetState returning a State for one container.
	 */
	public Set<Action> tipGetPossibleActions(Container container)
		throws com.alvilin.core.AlraNoException;

	public State tipGetState(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * tipDeployed and snapshotDeployed return a boolean; the processServer group has no such
	 * query.
	 */
	public boolean tipDeployed(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Takes the same parameters map and listener as tipPublish, but no async form of deploy is
	 * declared.
	 */
	public void tipDeploy(Container container, Map<String, Object> parameters, NotificationListener listener)
		throws com.alvilin.core.AlraNoException;

	public void snapshotActivate(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotArchive(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Returns a Container, as do tipSnapshot, tipSnapshotPD, otherCreateContainer and
	 * otherImportSnapshot.
	 */
	public Container snapshotClone(Container snapshotContainer)
		throws com.alvilin.core.AlraNoException;

	public void snapshotDeactivate(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Takes a Server and a String-to-String map rather than the String-to-Object map of the tip
	 * publish and deploy methods, and returns a Deployment.
	 */
	public Deployment snapshotDeployToPS(Container snapshotContainer, Server server, Map<String, String> parameters)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Returns an ExportImportPackage and takes the JNDI name as a plain String.
	 */
	public com.alvilin.expimp.pack.ExportImportPackage snapshotExportSnapshot(Container snapshotContainer, String jndiName)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Same argument types as snapshotDeployToPS but returns nothing.
	 */
	public void snapshotOfflinePackage(Container snapshotContainer, Server server, Map<String, String> stringStringMap)
		throws com.alvilin.core.AlraNoException;

	public void snapshotPlayback(Container snapshotContainer)
		throws com.alvilin.core.AlraNoException;

	public void snapshotRemove(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotRestore(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotSnapshotCreated(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotSnapshotImported(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotUndeploy(Container container)
		throws com.alvilin.core.AlraNoException;

	public void snapshotChangeAcronym(Container container, String newAcronym, String oldAcronym)
		throws com.alvilin.core.AlraNoException;

	public Set<Action> snapshotGetPossibleActions(Container container)
		throws com.alvilin.core.AlraNoException;

	public State snapshotGetState(Container container)
		throws com.alvilin.core.AlraNoException;

	public boolean snapshotDeployed(Container container)
		throws com.alvilin.core.AlraNoException;

	public void processServerActivate(Container container)
		throws com.alvilin.core.AlraNoException;

	public void processServerDeactivate(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * location is a plain String; no Server is passed here.
	 */
	public void processServerOfflineDeploy(Container container, String location)
		throws com.alvilin.core.AlraNoException;

	public void processServerSnapshotDeployed(Container container)
		throws com.alvilin.core.AlraNoException;

	public void processServerStop(Container container)
		throws com.alvilin.core.AlraNoException;

	public void processServerUndeploy(Container container)
		throws com.alvilin.core.AlraNoException;

	public void processServerRemove(Container container)
		throws com.alvilin.core.AlraNoException;

	public java.util.Set<Action> processServerGetPossibleActions(Container container)
		throws com.alvilin.core.AlraNoException;

	public State processServerGetState(Container container)
		throws com.alvilin.core.AlraNoException;

	public void otherArchiveContainer(Container container)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Takes a Branch, whereas otherArchiveContainer and otherRestoreContainer take a Container.
	 */
	public void otherArchiveTrack(Branch track)
		throws com.alvilin.core.AlraNoException;

	public void otherChangeAcronym(Container container, String acronym)
		throws com.alvilin.core.AlraNoException;

	/**
	 * isImported is the only boolean argument any method in this interface takes; projectFilter is
	 * a plain String.
	 */
	public Container otherCreateContainer(String name, String acronym, String description, String projectFilter, boolean isImported)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Returns a Branch created for the given container from a name and description.
	 */
	public Branch otherCreateTrack(Container container, String name, String description)
		throws com.alvilin.core.AlraNoException;

	public Container otherImportSnapshot(String path)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Returns DeploymentPackageData for a snapshot container and server, given a hostname.
	 */
	public DeploymentPackageData otherOfflineExtract(Container snapshotContainer, Server server, String hostname)
		throws com.alvilin.core.AlraNoException;

	/**
	 * Identifies the container by its acronym String rather than by a Container object.
	 */
	public void otherRemoveContainer(String containerAcronym)
		throws com.alvilin.core.AlraNoException;

	public void otherRestoreContainer(Container container)
		throws com.alvilin.core.AlraNoException;

	public void otherRestoreTrack(Branch track)
		throws com.alvilin.core.AlraNoException;
}
