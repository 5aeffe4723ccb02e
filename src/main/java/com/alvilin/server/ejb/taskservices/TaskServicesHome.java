/*
 * EJB home through which clients obtain a TaskServicesInterface remote reference by calling
 * create().
 */
package com.alvilin.server.ejb.taskservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for TaskServicesInterface.
 */
public interface TaskServicesHome extends EJBHome {
    public TaskServicesInterface create()
            throws RemoteException, CreateException;
}
