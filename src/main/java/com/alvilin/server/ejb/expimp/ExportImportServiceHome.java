/*
 * EJB home through which clients get a remote ExportImportServiceInterface by calling create().
 */
package com.alvilin.server.ejb.expimp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ExportImportServiceInterface.
 */
public interface ExportImportServiceHome extends EJBHome {
    public ExportImportServiceInterface create()
            throws RemoteException, CreateException;
}
