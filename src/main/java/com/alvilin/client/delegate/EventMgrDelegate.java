package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * This interface is a proxy for the {@link com.alvilin.server.ejb.eventmgr.EventMgrInterface} EJB.
 * For a more detailed description of the methods in this interface see the 
 * {@link com.alvilin.server.ejb.eventmgr.EventMgrInterface} documentation.
 *
 */
@DelegateBean (jndiConstant = "EJB_EVENT_MANAGER", remoteInterfaceName = "com.alvilin.server.ejb.eventmgr.EventMgrInterface")
public interface EventMgrDelegate extends AbstractDelegate {

    // Every operation declares AlraNoException, the single checked exception callers of this
    // interface must handle.
    void reload() throws AlraNoException;
    
    void executeUCA(ID<POType.UCA> ucaID, String label) throws AlraNoException;
    
    void updateBlackoutCalendars() throws AlraNoException;
    
    // Returns an int for a list of task labels. The shown code does not state what the count
    // means.
    int cancelTasks(List<String> taskLabels) throws AlraNoException;
    
    // Both this and the scheduling methods take allowSystemTasks as an explicit flag. Callers must
    // pass it each time, and no default is defined here.
    int rescheduleTasks(List<String> labels, Date date, boolean allowSystemTasks) throws AlraNoException;
    
    boolean scheduleTask(ScheduledTask task, boolean allowSystemTasks) throws AlraNoException;
    
    int scheduleTasks(List<ScheduledTask> tasks, boolean allowSystemTasks) throws AlraNoException;
    
    // Takes an int socket, while the companion pauseAllSchedulers and resumeAllSchedulers take
    // none.
    void pauseScheduler(int socket) throws AlraNoException;
    
    void pauseAllSchedulers() throws AlraNoException;
    
    void resumeScheduler(int socket) throws AlraNoException;
    
    void resumeAllSchedulers() throws AlraNoException;
    
    Element getStatusReport() throws AlraNoException;
    
    void sendEventMessage(String sql) throws AlraNoException;    
}
