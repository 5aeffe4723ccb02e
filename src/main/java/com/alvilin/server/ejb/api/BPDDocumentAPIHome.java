/*
 * EJB home that creates remote BPDDocumentAPIInterface references through its single create()
 * method.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDDocumentAPIInterface.
 */
public interface BPDDocumentAPIHome extends EJBHome {
    public BPDDocumentAPIInterface create()
            throws RemoteException, CreateException;
}
