package com.ibm.bpm.pal;

import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;

import java.util.Map;

/**
 * Declares the operations on a container's tip. These cover creation, import and clone
 * notifications, playback, dependency management, snapshotting, acronym change, storing,
 * publishing, deploying, undeploying and removal. Several plain methods have a fire-prefixed
 * counterpart with the same parameters. Publishing and undeploying come in blocking and Async
 * forms, and the Async forms return a JobId. Every method can throw PALException.
 */
public interface TipActions extends Actions {

	public void containerCreated(Container container) throws PALException;
	
	public void snapshotImported(Container container) throws PALException;

	public void snapshotCloned(Container container) throws PALException;

	public void playback(Container container) throws PALException;

	public void firePlayback(Container container) throws PALException;

	/**
	 * Each dependency method takes the dependent container first and the container it depends on
	 * second; swapping them reverses the relationship.
	 */
	public void addDependency(Container container, Container dependency) throws PALException;

	public void updateDependency(Container container, Container dependency) throws PALException;

	public void removeDependency(Container container, Container dependency) throws PALException;

	public void fireAddDependency(Container container, Container dependency) throws PALException;

	public void fireUpdateDependency(Container container, Container dependency) throws PALException;

	public void fireRemoveDependency(Container container, Container dependency) throws PALException;
	
	/**
	 * Returns a new Container for the snapshot, named by snapshotName and identified by acronym;
	 * the input container is the tip it is taken from.
	 */
	public Container snapshot(Container container,String snapshotName,String acronym) throws PALException;

	public Container snapshotPD(Container container,String snapshotName,String acronym) throws PALException;

	public Container fireSnapshotPD(Container container,String snapshotName,String acronym) throws PALException;
	
	/**
	 * Needs both the current and the new acronym, not just the new one.
	 */
	public void changeAcronym(Container container,String currentAcronym,String newAcronym) throws PALException;
	
	public void store(Container container) throws PALException;

	/**
	 * Completes within the call; publishAsync takes the same arguments but returns a JobId, and
	 * both accept a NotificationListener.
	 */
	public void publish(final Container container,Map<String,Object> properties, NotificationListener l) throws PALException;

	public JobId publishAsync(final Container container,Map<String,Object> properties, NotificationListener l) throws PALException;

	/**
	 * Blocking form; undeployAsync takes the same arguments and returns a JobId instead of void.
	 */
	public void undeploy(final Container container,Map<String,Object> properties, NotificationListener l) throws PALException;

	public void fireUndeploy(final Container container,Map<String,Object> properties, NotificationListener l) throws PALException;

	public JobId undeployAsync(final Container container,Map<String,Object> properties, NotificationListener l) throws PALException;

	public void remove(Container container) throws PALException;

	/**
	 * Reports whether the tip of this container is deployed.
	 */
	public boolean tipDeployed(Container container) throws PALException ;

	/**
	 * Takes an options map with Object values, unlike the String-valued options used for snapshot
	 * deployment.
	 */
	public void deploy(Container container,Map<String,Object> options,NotificationListener l) throws PALException;
	
}
