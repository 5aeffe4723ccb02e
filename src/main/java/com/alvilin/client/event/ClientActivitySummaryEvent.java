/*
 * Distributed event carrying a client's new activity summary on one branch, tagged with the server
 * and client UUIDs it concerns. All four values are fixed at construction and exposed through
 * plain getters.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;

/**
 * The activity summary of a client on a branch has changed.
 */
public class ClientActivitySummaryEvent extends DistributedEvent
{
	private static final long serialVersionUID = -6334166356658685765L;

	private final String serverUUID;
	private final String clientUUID;
	private final ID<POType.Branch> branchId;
	private final ClientActivitySummary activitySummary;

	public ClientActivitySummaryEvent(String serverUUID,
									  String clientUUID,
									  ID<POType.Branch> branchId,
									  ClientActivitySummary activitySummary)
	{
		this.serverUUID = serverUUID;
		this.clientUUID = clientUUID;
		this.branchId = branchId;
		this.activitySummary = activitySummary;
	}

	public String getServerUUID()
	{
		return serverUUID;
	}

	public ID<POType.Branch> getBranchId()
	{
		return branchId;
	}

	public ClientActivitySummary getActivitySummary()
	{
		return activitySummary;
	}

	public String getClientUUID()
	{
		return clientUUID;
	}

	/**
	 * Produces text such as "BranchSummaryChange( clientUUID=c1, branchId=b1,
	 * updatedClient=<summary> )", where the summary part comes from the summary's own toString;
	 * the server UUID is not included in the output.
	 */
	@Override
	public String toString()
	{
		StringBuilder rc = new StringBuilder();
		rc.append("BranchSummaryChange( clientUUID=");
		rc.append(clientUUID);
		rc.append(", branchId=");
		rc.append(branchId);
		rc.append(", updatedClient=");
		rc.append(activitySummary);
		rc.append(" )");
		return rc.toString();
	}
	
}
