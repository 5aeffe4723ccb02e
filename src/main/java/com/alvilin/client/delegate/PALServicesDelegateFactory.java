/*
 * Singleton factory that asks the Registry for a PALServicesDelegate implementation each time
 * newInstance is called.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class PALServicesDelegateFactory implements AbstractDelegateFactory<PALServicesDelegate>
{
	private static final PALServicesDelegateFactory instance = new PALServicesDelegateFactory();

	public static PALServicesDelegateFactory getInstance()
	{
		return instance;
	}


	public PALServicesDelegate newInstance()
	{
		return (PALServicesDelegate) Registry.getInstance().getDelegate(PALServicesDelegate.class);
	}
}
