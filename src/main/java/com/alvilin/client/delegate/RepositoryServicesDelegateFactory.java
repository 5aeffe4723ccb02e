/*
 * Hands out RepositoryServicesDelegate instances through one eagerly built factory that asks the
 * Registry for the delegate class on each newInstance call.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class RepositoryServicesDelegateFactory implements AbstractDelegateFactory<RepositoryServicesDelegate>
{
	private static final RepositoryServicesDelegateFactory instance = new RepositoryServicesDelegateFactory();

	public static RepositoryServicesDelegateFactory getInstance()
	{
		return instance;
	}


	public RepositoryServicesDelegate newInstance()
	{
		// Nothing is cached here; any reuse of delegates happens inside the Registry.
		return Registry.getInstance().getDelegate(RepositoryServicesDelegate.class);
	}
}
