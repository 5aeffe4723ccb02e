/*
 * EJB home: callers use create() to get a remote EventMgrInterface.
 */
package com.alvilin.server.ejb.eventmgr;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for EventMgrInterface.
 */
public interface EventMgrHome extends EJBHome {
    public EventMgrInterface create()
            throws RemoteException, CreateException;
}
