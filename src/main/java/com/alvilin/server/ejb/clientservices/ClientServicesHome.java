/*
 * EJB home that gives out remote ClientServices references through its create() method.
 */
package com.alvilin.server.ejb.clientservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ClientServices.
 */
public interface ClientServicesHome extends EJBHome {
    public ClientServices create()
            throws RemoteException, CreateException;
}
