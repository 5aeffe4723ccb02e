/*
 * Declares the remote calls on the event error queue, bound by DelegateBean to
 * EJB_EVENT_QUEUE_MANAGER: paging through the queue and removing or requeueing its messages.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;

/**
 * Administration of the event error queue.
 */
@DelegateBean(jndiConstant = "EJB_EVENT_QUEUE_MANAGER", remoteInterfaceName = "com.alvilin.server.ejb.eventmgr.EventQueueManager")
public interface EventQueueManagerDelegate extends AbstractDelegate {
    public PageOfResults browseErrorQueue(int pageNumber, int pageSize) throws AlraNoException;
    /**
     * Selected messages are named by their ID strings. The int answers of this and the other bulk
     * calls are whatever the service returns.
     */
    public int removeMessages(String[] messageIds) throws AlraNoException;
    public int requeueMessages(String[] messageIds) throws AlraNoException;
    public int removeAllMessages() throws AlraNoException;
    public int requeueAllMessages() throws AlraNoException;
}
