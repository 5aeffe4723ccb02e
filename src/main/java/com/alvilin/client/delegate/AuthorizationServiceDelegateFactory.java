/*
 * Gives callers one shared factory whose newInstance looks the delegate up by its interface class
 * in the Registry singleton rather than keeping it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Stateless singleton. The Registry supplies a delegate on every newInstance call.
 */
public class AuthorizationServiceDelegateFactory implements AbstractDelegateFactory<AuthorizationServiceDelegate>
{
	/**
	 * Built eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final AuthorizationServiceDelegateFactory instance = new AuthorizationServiceDelegateFactory();

	public static AuthorizationServiceDelegateFactory getInstance()
	{
		return instance;
	}


	public AuthorizationServiceDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(AuthorizationServiceDelegate.class);
	}
}
