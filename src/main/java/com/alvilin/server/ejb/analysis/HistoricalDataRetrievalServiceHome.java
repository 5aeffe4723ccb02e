/*
 * EJB home: callers look it up and call create() to get a remote HistoricalDataRetrievalService
 * before using it.
 */
package com.alvilin.server.ejb.analysis;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for HistoricalDataRetrievalService.
 */
public interface HistoricalDataRetrievalServiceHome extends EJBHome {
    public HistoricalDataRetrievalService create()
            throws RemoteException, CreateException;
}
