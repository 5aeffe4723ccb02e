/*
 * EJB home through which clients get a remote BPDInstanceAPIInterface by calling create().
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDInstanceAPIInterface.
 */
public interface BPDInstanceAPIHome extends EJBHome {
    public BPDInstanceAPIInterface create()
            throws RemoteException, CreateException;
}
