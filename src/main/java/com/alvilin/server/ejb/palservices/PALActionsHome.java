/*
 * Home interface for obtaining a remote PALActions stub through its create call.
 */
package com.alvilin.server.ejb.palservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PALActionsHome extends EJBHome {
    public PALActions create()
            throws RemoteException, CreateException;
}
