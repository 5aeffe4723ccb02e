/*
 * EJB home through which clients obtain a TemporaryGroups remote reference by calling create().
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for TemporaryGroups.
 */
public interface TemporaryGroupsHome extends EJBHome {
    public TemporaryGroups create()
            throws RemoteException, CreateException;
}
