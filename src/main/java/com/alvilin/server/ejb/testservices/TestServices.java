/*
 * Remote EJB interface with one call that deletes all process instances and tasks; it may throw
 * RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.testservices;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TestServices service.
 */
public interface TestServices extends EJBObject {
    public void deleteAllProcessInstancesAndTasks() throws RemoteException, AlraNoException;
}
