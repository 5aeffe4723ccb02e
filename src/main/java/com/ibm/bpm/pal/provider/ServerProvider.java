/*
 * Supplies the capability set, the capability for a container, and whether a container can be
 * deployed. These are the same three queries that Server declares, without its server-type and
 * endpoint checks.
 */
package com.ibm.bpm.pal.provider;

import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;

import java.util.Set;

public interface ServerProvider {

	public Set<Capability> getCapabilities() throws PALException;

	public Capability getContainerCapability(Container container) throws PALException;

	public boolean canDeploy(Container container) throws PALException;

}
