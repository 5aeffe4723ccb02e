/*
 * EJB home whose create() returns a remote BPDInstanceDocumentAPIInterface for instance document
 * work.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDInstanceDocumentAPIInterface.
 */
public interface BPDInstanceDocumentAPIHome extends EJBHome {
    public BPDInstanceDocumentAPIInterface create()
            throws RemoteException, CreateException;
}
