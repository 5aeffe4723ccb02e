/*
 * Declares the operations on a snapshot container. These cover recording creation or import,
 * playback, activation, archiving and restoring, deployment to a process server or into an offline
 * package, export to a directory, cloning, undeploying, removal and acronym change. Every
 * operation can throw PALException.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Deployment;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.util.Map;

public interface SnapshotActions extends Actions {

	public void snapshotCreated(Container container) throws PALException;

	public void snapshotImported(Container container) throws PALException;

	public void playback(Container container) throws PALException;

	public void firePlayback(Container container) throws PALException;

	public void activate(Container container) throws PALException;

	public void deactivate(Container container) throws PALException;
	
	public void archive(Container container)throws PALException;
	
	public void restore(Container container)throws PALException;
	
	/**
	 * Returns the Deployment record. The options map carries string settings for the deployment
	 * and is passed alongside the persistence-level target server.
	 */
	public Deployment deployToPS(final Container container,com.alvilin.client.persistence.Server server,Map<String,String> options) throws PALException;
	
	public void offlinePackage(Container container,com.alvilin.client.persistence.Server server,Map<String,String> options)throws PALException;
	
	/**
	 * Writes the export beneath targetDir and returns the package object that describes it.
	 */
	public ExportImportPackage exportSnapshot(Container container,String targetDir)throws PALException;
	
	public Container clone(Container container) throws PALException;

	public void undeploy(Container container) throws PALException;

	public void remove(Container container) throws PALException;
	
	public void changeAcronym(Container container,String currentAcronym,String newAcronym) throws PALException; 

	/**
	 * Returns a boolean answer here, unlike the void snapshotDeployed in ProcessServerActions.
	 */
	public boolean snapshotDeployed(Container container) throws PALException ; 

}
