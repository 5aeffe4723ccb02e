/*
 * Hands out one shared factory whose newInstance asks the Registry singleton for the delegate by
 * its interface class, keeping nothing.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class ClientServicesDelegateFactory implements AbstractDelegateFactory<ClientServicesDelegate>
{
	/**
	 * Made when the class loads, so getInstance needs no locking.
	 */
	private static final ClientServicesDelegateFactory instance = new ClientServicesDelegateFactory();

	public static ClientServicesDelegateFactory getInstance()
	{
		return instance;
	}


	public ClientServicesDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(ClientServicesDelegate.class);
	}
}
