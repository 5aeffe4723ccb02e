/*
 * Declares the client contract for user status services, which the DelegateBean annotation binds
 * to a JNDI constant and a remote interface name. Callers save a client's activity status and get
 * back an event sequence with a map of client activity summaries keyed by string, or fetch those
 * summaries for a branch.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

import java.util.Map;

/**
 * Client for the user status services.
 */
@DelegateBean(jndiConstant="EJB_USER_STATUS_SERVICES",
		remoteInterfaceName="com.alvilin.server.ejb.userstatus.UserStatusServices")
public interface UserStatusServicesDelegate extends AbstractDelegate
{
	/**
	 * Saves the given client status for this user.
	 */
	public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus
		(final String clientIdentifier, final ClientActivitySummary activityStatus,
		 final Map<String, Integer> extraTopEventsParameters, final EventSequence clientTopEventsIndices) throws AlraNoException;
	
	/**
	 * Takes a VersioningContext in addition to the setClientActivityStatus arguments and returns
	 * that method's result type nested as the second element of a pair whose first element is a
	 * WrappedState.
	 */
	public Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(final VersioningContext context, 
	        final String clientIdentifier, final ClientActivitySummary activityStatus, final Map<String, Integer> extraTopEventsParameters, 
	        final EventSequence clientTopEventsIndices) throws AlraNoException;

	/**
	 * Gets the activity summaries of the clients.
	 */
	public Map<String, ClientActivitySummary> getClientActivitySummaries(ID<POType.Branch> branch) throws AlraNoException;
}
