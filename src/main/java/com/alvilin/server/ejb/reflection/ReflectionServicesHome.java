/*
 * EJB home that hands out ReflectionServices remote objects; create throws RemoteException or
 * CreateException on failure.
 */
package com.alvilin.server.ejb.reflection;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ReflectionServices.
 */
public interface ReflectionServicesHome extends EJBHome {
    public ReflectionServices create()
            throws RemoteException, CreateException;
}
