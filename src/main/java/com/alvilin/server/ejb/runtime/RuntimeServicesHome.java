/*
 * EJB home that hands out RuntimeServices remote objects; create throws RemoteException or
 * CreateException on failure.
 */
package com.alvilin.server.ejb.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for RuntimeServices.
 */
public interface RuntimeServicesHome extends EJBHome {
    public RuntimeServices create()
            throws RemoteException, CreateException;
}
