/*
 * Declares the operations on a container held by a process server: recording a deployment, offline
 * deployment to a server URL, activation, deactivation, stopping, undeploying and removal, each
 * able to throw PALException.
 */
package com.ibm.bpm.pal;

public interface ProcessServerActions extends Actions {

	public void snapshotDeployed(Container container) throws PALException;

	public void offlineDeploy(Container container, String serverUrl)
			throws PALException;

	public void activate(Container container) throws PALException;

	public void deactivate(Container container) throws PALException;

	public void stop(Container container) throws PALException;

	public void undeploy(Container container) throws PALException;

	public void remove(Container container) throws PALException;
}
