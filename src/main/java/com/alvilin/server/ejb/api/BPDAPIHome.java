/*
 * EJB home whose create() hands back a remote BPDAPIInterface for the caller to invoke.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDAPIInterface.
 */
public interface BPDAPIHome extends EJBHome {
    public BPDAPIInterface create()
            throws RemoteException, CreateException;
}
