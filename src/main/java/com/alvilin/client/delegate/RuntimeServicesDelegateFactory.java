/*
 * Gives callers one shared factory whose newInstance returns the RuntimeServicesDelegate that the
 * Registry hands back for that interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class RuntimeServicesDelegateFactory implements AbstractDelegateFactory<RuntimeServicesDelegate>
{
	/**
	 * Built once during class initialization, so getInstance needs no locking.
	 */
	private static final RuntimeServicesDelegateFactory instance = new RuntimeServicesDelegateFactory();

	public static RuntimeServicesDelegateFactory getInstance()
	{
		return instance;
	}


	public RuntimeServicesDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(RuntimeServicesDelegate.class);
	}
}
