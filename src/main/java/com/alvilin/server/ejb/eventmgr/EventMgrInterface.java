/*
 * Declares the remote interface of the event manager. One group of calls changes server state:
 * reloading, running a UCA for a session ID, refreshing blackout calendars and posting an event
 * message string. The other group manages scheduled tasks and the schedulers that run them.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBObject;

import org.jdom.Element;

public interface EventMgrInterface extends EJBObject
{
   //Methods for changing the state to come from the Event Manager
   public void reload() throws RemoteException, AlraNoException;
   public void executeUCA( ID<POType.UCA> ucaID, String sessionID ) throws RemoteException, AlraNoException;
   public void updateBlackoutCalendars() throws RemoteException, AlraNoException;

   //Methods for Scheduler management
   public int cancelTasks( List<String> scheduledTaskIDs ) throws RemoteException, AlraNoException;
   /**
    * Takes task IDs as strings, matching cancelTasks, plus a new start Date and the same space
    * flag that scheduleTask and scheduleTasks accept.
    */
   public int rescheduleTasks( List<String> scheduledTaskIDs, Date startDate, boolean space) throws RemoteException, AlraNoException;
   public boolean scheduleTask( ScheduledTask task, boolean space ) throws RemoteException, AlraNoException;
   public int scheduleTasks( List<ScheduledTask> tasks, boolean space ) throws RemoteException, AlraNoException;
   /**
    * Schedulers are addressed by int ID here, while individual tasks are addressed by string IDs
    * in cancelTasks and rescheduleTasks.
    */
   public void pauseScheduler( int scheduleID ) throws RemoteException, AlraNoException;
   public void pauseAllSchedulers() throws RemoteException,AlraNoException;
   public void resumeScheduler( int scheduleID ) throws RemoteException,AlraNoException;
   public void resumeAllSchedulers() throws RemoteException,AlraNoException;
   /**
    * The report comes back as a JDOM Element, so callers receive an XML tree rather than text.
    */
   public Element getStatusReport() throws RemoteException, AlraNoException;


   public void sendEventMessage(String eventMessage) throws RemoteException, AlraNoException;



}
