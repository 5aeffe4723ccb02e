/*
 * EJB home that hands out RepositoryServices remote objects; create throws RemoteException or
 * CreateException on failure.
 */
package com.alvilin.server.ejb.repositoryservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for RepositoryServices.
 */
public interface RepositoryServicesHome extends EJBHome {
    public RepositoryServices create()
            throws RemoteException, CreateException;
}
