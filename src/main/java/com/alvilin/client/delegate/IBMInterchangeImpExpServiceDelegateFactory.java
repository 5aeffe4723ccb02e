/*
 * Supplies IBMInterchangeImpExpServiceDelegate instances through one shared factory object. Each
 * newInstance call asks the Registry for the delegate, so the implementation returned depends on
 * what the Registry provides.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class IBMInterchangeImpExpServiceDelegateFactory implements AbstractDelegateFactory<IBMInterchangeImpExpServiceDelegate> {

    private static final IBMInterchangeImpExpServiceDelegateFactory instance = new IBMInterchangeImpExpServiceDelegateFactory();

    public static IBMInterchangeImpExpServiceDelegateFactory getInstance() {
        return instance;
    }
    
    public IBMInterchangeImpExpServiceDelegate newInstance() {
        return Registry.getInstance().getDelegate(IBMInterchangeImpExpServiceDelegate.class);
    }

}
