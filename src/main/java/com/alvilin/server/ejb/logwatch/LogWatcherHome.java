/*
 * EJB home through which clients get LogWatcherInterface objects; create can fail with
 * RemoteException or CreateException.
 */
package com.alvilin.server.ejb.logwatch;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for LogWatcherInterface.
 */
public interface LogWatcherHome extends EJBHome {
    public LogWatcherInterface create()
            throws RemoteException, CreateException;
}
