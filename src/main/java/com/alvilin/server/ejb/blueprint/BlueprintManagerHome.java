/*
 * EJB home whose create() hands back a remote BlueprintManager reference.
 */
package com.alvilin.server.ejb.blueprint;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for BlueprintManager.
 */
public interface BlueprintManagerHome extends EJBHome {
    public BlueprintManager create()
            throws RemoteException, CreateException;
}
