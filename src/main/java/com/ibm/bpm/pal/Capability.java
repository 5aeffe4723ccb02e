package com.ibm.bpm.pal;

/**
 * What a server can run, named as the server environment's capabilities are.
 */
public enum Capability {

	Standard, StandardMonitor, Advanced, AdvancedMonitor;

	@Override
	public String toString() {
		return "Capability[" + name() + "]";
	}
}
