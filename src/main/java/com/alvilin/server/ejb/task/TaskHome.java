/*
 * EJB home through which clients obtain a TaskInterface remote reference by calling create().
 */
package com.alvilin.server.ejb.task;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for TaskInterface.
 */
public interface TaskHome extends EJBHome {
    public TaskInterface create()
            throws RemoteException, CreateException;
}
