/*
 * Answers queries about the current server: whether it is a process center or a process server,
 * which capabilities it has overall or for a container, and whether a container can be deployed,
 * optionally to a given endpoint.
 */
package com.ibm.bpm.pal;

import java.util.Set;

public interface Server {
	
	public boolean isProcessCenterServer() throws PALException ;

	public boolean isProcessServer() throws PALException;
	
	public Capability getCapability()throws PALException;
	
	public Set<Capability> getCapabilities()throws PALException;
		
	public Capability getContainerCapability(Container container)throws PALException;

	public boolean canDeploy(Container container)throws PALException;
	
	public boolean canDeployToProcessServer(Container container,String endpoint)throws PALException;
}
