/*
 * Hands out the RemoteDocumentAPIDelegate implementation registered in Registry through a single
 * shared factory; each newInstance call asks the registry again instead of caching the result.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class RemoteDocumentAPIDelegateFactory implements AbstractDelegateFactory<RemoteDocumentAPIDelegate> {
    
	private static final RemoteDocumentAPIDelegateFactory instance = new RemoteDocumentAPIDelegateFactory();
    
    public static RemoteDocumentAPIDelegateFactory getInstance() {
        return instance;
    }
    
    public RemoteDocumentAPIDelegate newInstance() {
        return Registry.getInstance().getDelegate(RemoteDocumentAPIDelegate.class);
    }

}
