/*
 * Declares remote access to server logs as string arrays: a tail chosen by a log filter, a
 * substring filter and a tail size, or every log, plus a setter for the empty-log message.
 */
package com.alvilin.server.ejb.logwatch;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <p>Interface for the Log Watcher EJB.</p>
 */
public interface LogWatcherInterface extends EJBObject
{

    public String[] getLogTail(String logFilter, String substringFilter, int tailEnd)
            throws RemoteException, AlraNoException;

    public String[] getAllLogs() throws RemoteException, AlraNoException;

    public void setEmptyLogMsg(String emptyLogMsg) throws RemoteException, AlraNoException;
}
