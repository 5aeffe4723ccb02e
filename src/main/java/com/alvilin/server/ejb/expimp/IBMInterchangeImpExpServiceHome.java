/*
 * Home interface whose create call yields a remote IBMInterchangeImpExpServiceInterface stub for
 * BPMN import and export.
 */
package com.alvilin.server.ejb.expimp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IBMInterchangeImpExpServiceHome extends EJBHome {
    public IBMInterchangeImpExpServiceInterface create()
            throws RemoteException, CreateException;
}
