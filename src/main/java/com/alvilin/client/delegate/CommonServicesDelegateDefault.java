package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;

/**
 * The common services (the server's configuration) are served by the client services: this
 * delegate reaches them through the given locator.
 */
public class CommonServicesDelegateDefault extends ClientServicesDelegateDefault
{
    public CommonServicesDelegateDefault(ServiceLocator locator)
    {
        super(locator);
    }
}
