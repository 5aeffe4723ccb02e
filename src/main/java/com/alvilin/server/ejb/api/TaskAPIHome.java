/*
 * EJB home: create() returns a remote TaskAPIInterface.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for TaskAPIInterface.
 */
public interface TaskAPIHome extends EJBHome {
    public TaskAPIInterface create()
            throws RemoteException, CreateException;
}
