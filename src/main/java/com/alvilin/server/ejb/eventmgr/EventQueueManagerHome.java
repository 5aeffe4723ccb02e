/*
 * EJB home whose create() returns a remote EventQueueManager for queue administration.
 */
package com.alvilin.server.ejb.eventmgr;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for EventQueueManager.
 */
public interface EventQueueManagerHome extends EJBHome {
    public EventQueueManager create()
            throws RemoteException, CreateException;
}
