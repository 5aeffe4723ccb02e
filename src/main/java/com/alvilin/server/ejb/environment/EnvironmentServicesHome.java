/*
 * EJB home whose single create() method returns a remote EnvironmentServices reference.
 */
package com.alvilin.server.ejb.environment;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for EnvironmentServices.
 */
public interface EnvironmentServicesHome extends EJBHome {
    public EnvironmentServices create()
            throws RemoteException, CreateException;
}
