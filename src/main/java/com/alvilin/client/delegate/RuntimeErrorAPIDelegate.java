/*
 * Declares the remote calls on stored runtime errors, bound by DelegateBean to
 * EJB_RUNTIME_ERROR_API: listing, finding, inserting and deleting errors, and formatting messages.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

/**
 * Stored runtime errors.
 */
@DelegateBean(jndiConstant = "EJB_RUNTIME_ERROR_API", remoteInterfaceName = "com.alvilin.server.ejb.api.RuntimeErrorAPIInterface")
public interface RuntimeErrorAPIDelegate extends AbstractDelegate {
    public RuntimeError[] findAllErrors() throws AlraNoException;
    /**
     * Errors are addressed by a primitive long here and in deleteError, while
     * findErrorByInstanceId takes a typed instance ID instead.
     */
    public RuntimeError findErrorById(long errId) throws AlraNoException;
    public RuntimeError findErrorByInstanceId(ID<POType.BPDInstance> instanceId) throws AlraNoException;
    public void insertError(RuntimeError err) throws AlraNoException;
    public void deleteError(long errId) throws AlraNoException;
    /**
     * Takes a message key and an array of parameter strings.
     */
    public String formatMessage(String key, String[] params) throws AlraNoException;
}
