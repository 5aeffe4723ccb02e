/*
 * Singleton factory that hands out PALActionsDelegate implementations by asking the Registry for
 * one registered under that interface, on each newInstance call.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class PALActionsDelegateFactory implements AbstractDelegateFactory<PALActionsDelegate>
{
	private static final PALActionsDelegateFactory instance = new PALActionsDelegateFactory();

	public static PALActionsDelegateFactory getInstance()
	{
		return instance;
	}


	public PALActionsDelegate newInstance()
	{
		return (PALActionsDelegate) Registry.getInstance().getDelegate(PALActionsDelegate.class);
	}
}
