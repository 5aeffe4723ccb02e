/*
 * Remote EJB home whose create call hands back a RemoteDocumentAPIInterface bean reference.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RemoteDocumentAPIHome extends EJBHome {
    RemoteDocumentAPIInterface create() throws RemoteException, CreateException;
}
