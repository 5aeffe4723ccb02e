/*
 * EJB home through which clients get a remote ScoreboardAPIInterface via create().
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ScoreboardAPIInterface.
 */
public interface ScoreboardAPIHome extends EJBHome {
    public ScoreboardAPIInterface create()
            throws RemoteException, CreateException;
}
