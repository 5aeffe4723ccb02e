/*
 * Hands out one shared factory; newInstance fetches the delegate from the Registry singleton by
 * its interface class and does not cache it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class BlueprintManagerDelegateFactory implements AbstractDelegateFactory<BlueprintManagerDelegate>
{
	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final BlueprintManagerDelegateFactory instance = new BlueprintManagerDelegateFactory();

	public static BlueprintManagerDelegateFactory getInstance()
	{
		return instance;
	}


	public BlueprintManagerDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(BlueprintManagerDelegate.class);
	}
}
