/*
 * EJB home: create() yields a remote ReportAPIInterface for the caller.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ReportAPIInterface.
 */
public interface ReportAPIHome extends EJBHome {
    public ReportAPIInterface create()
            throws RemoteException, CreateException;
}
