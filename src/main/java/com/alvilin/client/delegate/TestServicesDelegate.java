/*
 * Declares the single operation of the test-services delegate, a void call with no arguments that
 * may throw AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

/**
 * Clean-up services for tests.
 */
@DelegateBean(jndiConstant = "EJB_TEST_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.testservices.TestServices")
public interface TestServicesDelegate extends AbstractDelegate {
    public void deleteAllProcessInstancesAndTasks() throws AlraNoException;
}
