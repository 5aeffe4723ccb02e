/*
 * Remote store of RuntimeError records. It can list them all, look one up by long id or by process
 * instance id, insert and delete them, and format a message from a key and String parameters.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RuntimeErrorAPI service.
 */
public interface RuntimeErrorAPIInterface extends EJBObject {
    public RuntimeError[] findAllErrors() throws RemoteException, AlraNoException;
    public RuntimeError findErrorById(long errId) throws RemoteException, AlraNoException;
    /**
     * Returns one RuntimeError for an instance id, not an array, and takes a typed ID instead of a
     * long.
     */
    public RuntimeError findErrorByInstanceId(ID<POType.BPDInstance> instanceId) throws RemoteException, AlraNoException;
    public void insertError(RuntimeError err) throws RemoteException, AlraNoException;
    public void deleteError(long errId) throws RemoteException, AlraNoException;
    public String formatMessage(String key, String[] params) throws RemoteException, AlraNoException;
}
