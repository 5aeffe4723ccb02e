/*
 * EJB home through which clients obtain a SecurityProvider remote reference by calling create().
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for SecurityProvider.
 */
public interface SecurityProviderHome extends EJBHome {
    public SecurityProvider create()
            throws RemoteException, CreateException;
}
