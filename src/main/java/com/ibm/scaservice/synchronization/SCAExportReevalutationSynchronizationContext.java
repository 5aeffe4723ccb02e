/*
 * Holds a map of legitimate SCA exports, keyed by string with a set of strings per key, for one
 * SynchronizationContext and registers itself with that context when constructed; the map is
 * stored and returned as passed, so it is shared with the caller.
 */
package com.ibm.scaservice.synchronization;

import java.util.Map;
import java.util.Set;

public class SCAExportReevalutationSynchronizationContext {
	
	protected SynchronizationContext scaSynchronizationContext;
	protected Map<String, Set<String>> legitimateSCAExports;

	public SCAExportReevalutationSynchronizationContext(SynchronizationContext scaSynchronizationContext, Map<String, Set<String>> legitimateSCAExports){
		this.scaSynchronizationContext = scaSynchronizationContext;
		this.legitimateSCAExports = legitimateSCAExports;
		
		scaSynchronizationContext.setSCAExportReevalutationSynchronizationContext(this);
	}
	
	public Map<String, Set<String>> getLegitimateSCAExports() {
		return legitimateSCAExports;
	}
}
