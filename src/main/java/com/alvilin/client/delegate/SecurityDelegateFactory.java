package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class SecurityDelegateFactory implements AbstractDelegateFactory<SecurityDelegate>
{
	private static final SecurityDelegateFactory instance = new SecurityDelegateFactory();

	public static SecurityDelegateFactory getInstance()
	{
		return instance;
	}


	public SecurityDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(SecurityDelegate.class);
	}
}
