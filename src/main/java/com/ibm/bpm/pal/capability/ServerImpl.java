package com.ibm.bpm.pal.capability;

import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.Server;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.util.EnumSet;
import java.util.Set;

/**
 * This server as the server environment describes it: a repository server is the process center,
 * any other a process server, and its capability is the environment's.
 */
public class ServerImpl implements Server {

	public static final Server INSTANCE = new ServerImpl();

	private static EnvironmentServicesDelegate environment() {
		return EnvironmentServicesDelegateFactory.getInstance().newInstance();
	}

	public boolean isProcessCenterServer() throws PALException {
		try {
			return environment().isRepository();
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	public boolean isProcessServer() throws PALException {
		return !isProcessCenterServer();
	}

	public Capability getCapability() throws PALException {
		try {
			return Capability.valueOf(environment().getCapability().name());
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
	}

	/**
	 * The server's capability with those it includes: an advanced server runs standard content,
	 * and a monitoring server what its plain counterpart runs.
	 */
	public Set<Capability> getCapabilities() throws PALException {
		Capability capability = getCapability();
		Set<Capability> result = EnumSet.of(capability, Capability.Standard);
		if (capability == Capability.AdvancedMonitor) {
			result.add(Capability.Advanced);
			result.add(Capability.StandardMonitor);
		}
		return result;
	}

	/**
	 * The capability a container needs; containers need the standard one.
	 */
	public Capability getContainerCapability(Container container) throws PALException {
		return Capability.Standard;
	}

	public boolean canDeploy(Container container) throws PALException {
		return getCapabilities().contains(getContainerCapability(container));
	}

	/**
	 * Deploying to a process server starts from the process center.
	 */
	public boolean canDeployToProcessServer(Container container, String endpoint) throws PALException {
		return isProcessCenterServer() && canDeploy(container);
	}
}
