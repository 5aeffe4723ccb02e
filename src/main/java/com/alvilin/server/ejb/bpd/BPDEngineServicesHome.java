/*
 * EJB home through which callers obtain a remote BPDEngineServices by calling create().
 */
package com.alvilin.server.ejb.bpd;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BPDEngineServices.
 */
public interface BPDEngineServicesHome extends EJBHome {
    public BPDEngineServices create()
            throws RemoteException, CreateException;
}
