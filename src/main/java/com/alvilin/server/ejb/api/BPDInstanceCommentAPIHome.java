/*
 * EJB home that gives out remote BPDInstanceCommentAPIInterface references through create().
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDInstanceCommentAPIInterface.
 */
public interface BPDInstanceCommentAPIHome extends EJBHome {
    public BPDInstanceCommentAPIInterface create()
            throws RemoteException, CreateException;
}
