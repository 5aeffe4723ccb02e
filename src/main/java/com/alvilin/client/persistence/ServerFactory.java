/*
 * Single shared unversioned factory for Server objects that also removes each server's
 * capabilities. Every remove overload ends in remove(ID), which deletes the server's
 * ServerCapability records before the server itself. findServersWithOfflineStatus lists servers by
 * their offline flag.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByOfflineStatus;

import java.util.List;

public class ServerFactory extends AbstractUnversionedPOFactory<POType.Server, Server>
{
	static ServerFactory factory = new ServerFactory();

	private ServerFactory()
	{
		super(true);
	}

	@Override
	protected POType.Server getPOType()
	{
		return POType.Server;
	}

	public static ServerFactory getInstance()
	{
		return factory;
	}

	@Override
	public Server create()
	{
		return createServer();
	}

	public Server createServer()
	{
		return new Server();
	}

	public List<Server> findServersWithOfflineStatus(boolean isOffline) throws AlraNoException
	{
		return psDelegate.findByFilter(VersioningContext.none(), POType.Server, new FindByOfflineStatus(isOffline));
	}
	
	@Override
	public void remove(ID<POType.Server> serverId) throws AlraNoException
	{
		// Capabilities go first so none is left pointing at a removed server; a failure here
		// throws before the server is touched.
		for (ServerCapability serverCapability : ServerCapabilityFactory.getInstance().findByServerId(serverId))
			ServerCapabilityFactory.getInstance().remove(serverCapability);
		
		super.remove(serverId);
	}
	
	@Override
	public void remove(Server server) throws AlraNoException
	{
		remove(server.getId());
	}
	
	public void remove(List<ID<POType.Server>> serverIds) throws AlraNoException
	{
		// Servers are removed one by one in list order; an exception stops the loop, leaving
		// earlier servers removed.
		for (ID<POType.Server> serverId : serverIds)
			remove(serverId);
	}
}
