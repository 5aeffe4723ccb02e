/*
 * Declares the log-watch delegate contract; the annotation ties it to the EJB_LOG_WATCH JNDI
 * constant and the named remote interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

@DelegateBean(jndiConstant = "EJB_LOG_WATCH", remoteInterfaceName = "com.alvilin.server.ejb.logwatch.LogWatcherInterface")
public interface LogWatcherDelegate extends AbstractDelegate {
    public String[] getLogTail(String logName, String encoding,
                               int bytesBack) throws AlraNoException;

    public String[] getAllLogs() throws AlraNoException;

    public void setEmptyLogMsg(String encoding) throws AlraNoException;
}
