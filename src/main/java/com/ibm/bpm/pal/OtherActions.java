/*
 * Declares lifecycle operations that are not tied to one container state: creating, removing,
 * archiving, restoring and renaming containers, importing snapshots, extracting offline packages,
 * and creating, archiving and restoring tracks as Branch objects. Every method reports failure by
 * throwing PALException.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Branch;
import com.alvilin.data.DeploymentPackageData;

public interface OtherActions {

	public Container createContainer(String acronym, String pdAcronym,
			String name, String description, boolean isHistoryEnabled)
			throws PALException;
	
	public void removeContainer(String acronym) throws PALException;
	
	public Container importSnapshot(String packageLocation) throws PALException;

	/**
	 * Takes both a persistence-level server object and a separate URL string, and returns the
	 * extracted package data.
	 */
	public DeploymentPackageData offlineExtract(Container container,
			com.alvilin.client.persistence.Server server, String serverUrl) throws PALException;

	public void archiveContainer(Container container)throws PALException;

	public void restoreContainer(Container container)throws PALException;
	
	public void archiveTrack(Branch branch)throws PALException;
	
	public void restoreTrack(Branch branch)throws PALException;
	
	public Branch createTrack(Container parent,String acronym,String name)throws PALException;
	
	public void changeAcronym(Container container,String newAcronym)throws PALException;
}
