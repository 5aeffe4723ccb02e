/*
 * Remote administration of the event error queue. It browses the queue one PageOfResults at a
 * time, and removes or requeues chosen messages by String id or all at once. Each removal or
 * requeue call returns an int.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the EventQueueManager service.
 */
public interface EventQueueManager extends EJBObject {
    /**
     * The caller picks both the page number and the page size, so paging depends on keeping
     * pageSize the same between calls.
     */
    public PageOfResults browseErrorQueue(int pageNumber, int pageSize) throws RemoteException, AlraNoException;
    public int removeMessages(String[] messageIds) throws RemoteException, AlraNoException;
    public int requeueMessages(String[] messageIds) throws RemoteException, AlraNoException;
    public int removeAllMessages() throws RemoteException, AlraNoException;
    public int requeueAllMessages() throws RemoteException, AlraNoException;
}
