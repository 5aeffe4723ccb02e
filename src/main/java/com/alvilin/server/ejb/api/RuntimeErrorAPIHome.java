/*
 * EJB home that creates remote RuntimeErrorAPIInterface references through create().
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for RuntimeErrorAPIInterface.
 */
public interface RuntimeErrorAPIHome extends EJBHome {
    public RuntimeErrorAPIInterface create()
            throws RemoteException, CreateException;
}
