/*
 * Lists the lifecycle states a container can take, including transitional ones such as Deploying,
 * Undeploying and Stopping.
 */
package com.ibm.bpm.pal;

public enum State {
	
	Undeployed("Undeployed"),
	
	Active("Active"),
	
	Inactive("Inactive"),
	
	Stopped("Stopped"),
	
	Archived("Archived"),
	
	ArchivedUndeployed("ArchivedUndeployed"),
	
	Undeploying("Undeploying"),
	
	Deploying("Deploying"),
	
	Stopping("Stopping");
	
	protected String name = null;
	
	private State(String name) {
		this.name  = name;
	}
	
	@Override
	public String toString() {
		// Prints as, for example, State[Active] rather than the bare constant; use name() where
		// the plain identifier is needed.
		return "State[" + name + "]";
	}
}
