/*
 * EJB home whose only declared method, create(), returns a remote AuthorizationAPIInterface
 * reference.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for AuthorizationAPIInterface.
 */
public interface AuthorizationAPIHome extends EJBHome {
    public AuthorizationAPIInterface create()
            throws RemoteException, CreateException;
}
