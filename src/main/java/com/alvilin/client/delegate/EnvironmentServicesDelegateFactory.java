/*
 * Hands out EnvironmentServicesDelegate instances: one eagerly built factory forwards each
 * newInstance call to the Registry, keyed by the interface class.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class EnvironmentServicesDelegateFactory implements AbstractDelegateFactory<EnvironmentServicesDelegate>
{
	private static final EnvironmentServicesDelegateFactory instance = new EnvironmentServicesDelegateFactory();

	public static EnvironmentServicesDelegateFactory getInstance()
	{
		return instance;
	}


	public EnvironmentServicesDelegate newInstance()
	{
		// No delegate is kept here; whether two calls get the same one is up to the Registry.
		return Registry.getInstance().getDelegate(EnvironmentServicesDelegate.class);
	}
}
