/*
 * EJB home through which clients obtain a TestServices remote reference by calling create().
 */
package com.alvilin.server.ejb.testservices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for TestServices.
 */
public interface TestServicesHome extends EJBHome {
    public TestServices create()
            throws RemoteException, CreateException;
}
