/*
 * EJB home that hands out SecurityInterface remote objects; create throws RemoteException or
 * CreateException.
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for SecurityInterface.
 */
public interface SecurityHome extends EJBHome {
    public SecurityInterface create()
            throws RemoteException, CreateException;
}
