/*
 * Single shared unversioned factory for ServerCapability objects. create builds a plain new
 * instance without assigning a GUID, and findByServerId lists one server's capabilities through
 * the persistence delegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByServerIdFilter;

import java.util.List;

public class ServerCapabilityFactory extends AbstractUnversionedPOFactory<POType.ServerCapability, ServerCapability>
{
	static ServerCapabilityFactory factory = new ServerCapabilityFactory();

	private ServerCapabilityFactory()
	{
		super(true);
	}

	@Override
	protected POType.ServerCapability getPOType()
	{
		return POType.ServerCapability;
	}

	public static ServerCapabilityFactory getInstance()
	{
		return factory;
	}

	@Override
	public ServerCapability create()
	{
		return createServerCapability();
	}

	public ServerCapability createServerCapability()
	{
		return new ServerCapability();
	}

	public List<ServerCapability> findByServerId(ID<POType.Server> serverId) throws AlraNoException
	{
		// Queried with VersioningContext.none(), matching the unversioned factory base; the filter
		// limits results to the given server id.
		return psDelegate.findByFilter(VersioningContext.none(), POType.ServerCapability, new FindByServerIdFilter(serverId));
	}
	
}
