/*
 * EJB home that hands out InternalGroups remote objects; create throws RemoteException or
 * CreateException.
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for InternalGroups.
 */
public interface InternalGroupsHome extends EJBHome {
    public InternalGroups create()
            throws RemoteException, CreateException;
}
