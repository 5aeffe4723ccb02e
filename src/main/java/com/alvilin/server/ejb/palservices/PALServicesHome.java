/*
 * Home interface whose create call hands back a remote PALServices stub to clients.
 */
package com.alvilin.server.ejb.palservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PALServicesHome extends EJBHome {
    public PALServices create()
            throws RemoteException, CreateException;
}
