/*
 * EJB home that hands out AuthorizationService remote objects; create throws RemoteException or
 * CreateException on failure.
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for AuthorizationService.
 */
public interface AuthorizationServiceHome extends EJBHome {
    public AuthorizationService create()
            throws RemoteException, CreateException;
}
