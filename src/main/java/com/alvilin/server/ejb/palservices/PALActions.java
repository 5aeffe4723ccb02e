package com.alvilin.server.ejb.palservices;

import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * <p>This interface is used to provide actions to PAL when performing transition changes in the AlraNo
 * object model.</p>
 * <p/>
 * <p>The Deployment methods return the server objects that were created to be consistent with the model state
 * transition.</p>
 */

public interface PALActions extends EJBObject {
    /**
     * Methods are grouped by the prefixes tip, snapshot, processServer and other. Every group
     * takes a plain Container, so the compiler cannot stop a snapshot being passed to a tip
     * method. Callers must match the prefix. The dependent comes first and the dependency second,
     * and swapping them reverses the link.
     */
    public void tipAddDependency(Container dependent, Container dependency)
            throws RemoteException, AlraNoException;

    /**
     * Takes both the old and the new acronym. otherChangeAcronym takes only the old one.
     */
    public void tipChangeAcronym(Container container, String oldAcronym, String newAcronym)
            throws RemoteException, AlraNoException;

    public void tipContainerCreated(Container container)
            throws RemoteException, AlraNoException;

    public void tipPlayback(Container source)
            throws RemoteException, AlraNoException;

    /**
     * Blocking variant of tipPublishAsync. The parameter values and the listener go through a
     * remote call, so they must be serializable or remote objects.
     */
    public void tipPublish(Container source, Map<String, Object> parameters, NotificationListener notificationListener)
            throws RemoteException, AlraNoException;

    /**
     * Returns a JobId instead of waiting for completion. Progress reaches the caller only through
     * the JobId and the listener.
     */
    public JobId tipPublishAsync(Container source, Map<String, Object> parameters, NotificationListener notificationListener) throws RemoteException, AlraNoException;

    public void tipRemove(Container container)
            throws RemoteException, AlraNoException;

    /**
     * Same argument order as tipAddDependency: the dependent first, then the dependency.
     */
    public void tipRemoveDependency(Container dependent, Container dependency)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to snapshot the Container<servers> provided into the specified
     * branch and acronym<TIP>.</p>
     *
     * @param container the Container of the servers that should be snapshot
     * @param name    the name of the branch that the TIP version of the new Snapshot is created within
     * @param acronym the acronym of the TIP version of the new Snapshot within the specified branch
     * @return the Snapshot that was created as a result of this invocation
     */
    public Container tipSnapshot(Container container, String name, String acronym) throws RemoteException, AlraNoException;

    public void tipSnapshotCloned(Container container) throws RemoteException, AlraNoException;

    public void tipSnapshotImported(Container container) throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to snapshot the Container<TIP> as a new Snapshot into the specified
     * branch and acronym.</p>
     *
     * @param container the Container of the TIP that should be snapshot
     * @param name    the name of the branch that the new Snapshot is created within
     * @param acronym the acronym of the new Snapshot within the specified branch
     * @return the Snapshot that was created as a result of this invocation
     */
    public Container tipSnapshotPD(Container container, String name, String acronym) throws RemoteException, AlraNoException;

    public void tipStore(Container container) throws RemoteException, AlraNoException;

    /**
     * Blocking counterpart of tipUndeployAsync, with the same parameters and listener rules as
     * tipPublish.
     */
    public void tipUndeploy(Container container, Map<String, Object> parameters, NotificationListener notificationListener) throws RemoteException, AlraNoException;

    public JobId tipUndeployAsync(Container container, Map<String, Object> parameters, NotificationListener notificationListener) throws RemoteException, AlraNoException;

    /**
     * Same argument order as tipAddDependency.
     */
    public void tipUpdateDependency(Container dependent, Container dependency)
            throws RemoteException, AlraNoException;

    /**
     * A Set, so possible actions carry no order and no duplicates.
     */
    public Set<Action> tipGetPossibleActions(Container container)
            throws RemoteException, AlraNoException;

    /**
     * The parameter is named snapshot, but this belongs to the tip group like its neighbours.
     */
    public State tipGetState(Container snapshot)
            throws RemoteException, AlraNoException;

    public boolean tipDeployed(Container container) throws RemoteException, AlraNoException;

    /**
     * Unlike publish and undeploy, deploy has no async variant that returns a JobId.
     */
    public void tipDeploy(Container container, Map<String, Object> parameters, NotificationListener notificationListener) throws RemoteException, AlraNoException;

    public void snapshotActivate(Container container)
            throws RemoteException, AlraNoException;

    public void snapshotArchive(Container container)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to clone the Container<snapshot>.</p>
     *
     * @param snapshot the Container of the snapshot that should be cloned
     * @return the Snapshot object that was cloned
     */
    public Container snapshotClone(Container snapshot)
            throws RemoteException, AlraNoException;

    public void snapshotDeactivate(Container container)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to deploy a package to the process server specified.</p>
     *
     * @param snapshot the Container of the snapshot in question
     * @param server  the runtime process server that package should be deployed to
     * @return the Deployment object that was created as a result of this invocation
     */
    public Deployment snapshotDeployToPS(Container snapshot, Server server, Map<String, String> parameters)
            throws RemoteException, AlraNoException;

    /**
     * Takes an acronym alongside the container, while most snapshot methods take only the
     * container.
     */
    public ExportImportPackage snapshotExportSnapshot(Container container, String acronym)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to create an "offline" package for the Snapshot container specified.  That is, the ExportImportPackage
     * package needs to be created for the snapshot, but not actually deployed to one or more servers.</p>
     *
     * @param snapshot the Container of the snapshot in question
     */
    public void snapshotOfflinePackage(Container snapshot, Server server, Map<String, String> parameters) throws RemoteException, AlraNoException;

    public void snapshotPlayback(Container source)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to remove a snapshot from existence.</p>
     *
     * @param container the Container of the snapshot that should be removed
     */
    public void snapshotRemove(Container container)
            throws RemoteException, AlraNoException;

    public void snapshotRestore(Container container)
            throws RemoteException, AlraNoException;

    public void snapshotSnapshotCreated(Container container)
            throws RemoteException, AlraNoException;

    public void snapshotSnapshotImported(Container container)
            throws RemoteException, AlraNoException;

    public void snapshotUndeploy(Container snapshot)
            throws RemoteException, AlraNoException;

    public void snapshotChangeAcronym(Container container, String oldAcronym, String newAcronym)
            throws RemoteException, AlraNoException;

    /**
     * Same Set semantics as tipGetPossibleActions, applied under the snapshot group.
     */
    public Set<Action> snapshotGetPossibleActions(Container container)
            throws RemoteException, AlraNoException;

    public State snapshotGetState(Container snapshot)
            throws RemoteException, AlraNoException;

    public boolean snapshotDeployed(Container container) throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT that a server has been activated.</p>
     *
     * @param server the Container of the server to activate
     */
    public void processServerActivate(Container server)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT that a server has been deactivated.</p>
     *
     * @param server the Container of the server to deactivate
     */
    public void processServerDeactivate(Container server)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to perform an offline deploy to a file system for the specified
     * snapshot.</p>
     *
     * @param container the server export<runtimeServer> that represents the server to deploy to
     */
    public void processServerOfflineDeploy(Container container, String fileName) throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT that a snapshot has been deployed.</p>
     *
     * @param server the Container of the snapshot that was deployed
     */
    public void processServerSnapshotDeployed(Container server)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT to stop a server loading any new deployments and to deactivate
     * any deployments that have been loaded.</p>
     *
     * @param server the Container of the server to stop
     */
    public void processServerStop(Container server)
            throws RemoteException, AlraNoException;

    /**
     * <p>Tells the AT that a snapshot has been undeployed.</p>
     *
     * @param server the Container of the snapshot that was undeployed
     */
    public void processServerUndeploy(Container server)
            throws RemoteException, AlraNoException;

    /**
     * Takes a Container, like the other processServer methods, not a Server object.
     */
    public void processServerRemove(Container server)
            throws RemoteException, AlraNoException;

    public Set<Action> processServerGetPossibleActions(Container container)
            throws RemoteException, AlraNoException;

    /**
     * <p>Gets the current state of the server.</p>
     *
     * @param server the Container of the server to get
     * @return the state of the server
     */
    public State processServerGetState(Container server)
            throws RemoteException, AlraNoException;

    public void otherArchiveContainer(Container container)
            throws RemoteException, AlraNoException;

    /**
     * Tracks are passed as Branch objects, not Containers. The same holds for otherRestoreTrack,
     * and otherCreateTrack returns one.
     */
    public void otherArchiveTrack(Branch branch)
            throws RemoteException, AlraNoException;

    public void otherChangeAcronym(Container container, String oldAcronym)
            throws RemoteException, AlraNoException;

    /**
     * autoSnapshot is a String while active is a boolean, so the two flags are not passed the same
     * way.
     */
    public Container otherCreateContainer(String name, String acronym, String description, String autoSnapshot, boolean active)
            throws RemoteException, AlraNoException;

    public Branch otherCreateTrack(Container product, String name, String description)
            throws RemoteException, AlraNoException;

    /**
     * Imports from a file name and returns the Container that was created.
     */
    public Container otherImportSnapshot(String fileName) throws RemoteException, AlraNoException;

    /**
     * Unlike snapshotOfflinePackage, this returns the DeploymentPackageData to the caller.
     */
    public DeploymentPackageData otherOfflineExtract(Container snapshot, Server server, String fileName) throws RemoteException, AlraNoException;

    /**
     * Identifies the container by acronym only, while otherArchiveContainer and
     * otherRestoreContainer take the Container.
     */
    public void otherRemoveContainer(String acronym)
            throws RemoteException, AlraNoException;

    public void otherRestoreContainer(Container container)
            throws RemoteException, AlraNoException;

    public void otherRestoreTrack(Branch branch)
            throws RemoteException, AlraNoException;
}
