/*
 * EJB home through which clients obtain a UserStatusServices remote reference by calling create().
 */
package com.alvilin.server.ejb.userstatus;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for UserStatusServices.
 */
public interface UserStatusServicesHome extends EJBHome {
    public UserStatusServices create()
            throws RemoteException, CreateException;
}
