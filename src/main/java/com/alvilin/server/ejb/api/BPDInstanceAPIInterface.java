package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Every argument and result crosses a remote call, so each must be serializable. The List and
 * Collection parameters are raw types, so the compiler does not check their elements.
 * getBusinessData is documented to take BPDInstanceId elements, while the single-instance
 * operations take BigDecimal IDs, and passing the wrong kind compiles but fails only at run time.
 * The batch abort, suspend, resume and due-date methods report only a count of successes. Passing
 * 3 IDs and getting 2 back means one instance was not changed, and the result does not say which
 * one.
 */
public interface BPDInstanceAPIInterface extends EJBObject {

    /**
     * Finds the business data structures for the BPD instances represented by <code>instanceIds</code>.
     *
     * @param instanceIds a list of BPDInstanceId
     * @return the business data for the given instance ids
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    List getBusinessData(List instanceIds) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Aborts the given instance.
     *
     * @param instanceId
     * @return true if the instance was aborted successfully; false otherwise.
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    boolean abortInstance(BigDecimal instanceId) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Aborts the given collection of instances.
     *
     * @param instanceIds
     * @return the number of instances that were aborted successfully
     */
    int abortInstances(Collection instanceIds) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Suspends the given instance.
     *
     * @param instanceId
     * @return true if the instance was suspended successfully; false otherwise.
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    boolean suspendInstance(BigDecimal instanceId) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Suspends the given collection of instances.
     *
     * @param instanceIds
     * @return the number of instances that were suspended successfully
     */
    int suspendInstances(Collection instanceIds) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Resumes the given instance.
     *
     * @param instanceId
     * @return true if the instance was resumed successfully; false otherwise.
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    boolean resumeInstance(BigDecimal instanceId) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Resumes the given collection of instances.
     *
     * @param instanceIds
     * @return the number of instances that were resumed successfully
     */
    int resumeInstances(Collection instanceIds) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Changes the due date for the given instance.
     *
     * @param instanceId
     * @param newDueDate
     * @return true if the due date was changed successfully; false otherwise.
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    boolean changeInstanceDueDate(BigDecimal instanceId, Calendar newDueDate)
            throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Changes the due date for the given collection of instances.
     *
     * @param instanceIds
     * @param newDueDate
     * @return the number of instances for which the due date was changed successfully
     */
    int changeInstancesDueDate(Collection instanceIds, Calendar newDueDate) throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;

    /**
     * Calculate the critical path from import URS points to the end point
     * of the process model. Optionally can predict due dates if preview is not null.
     *
     * @param processName the name of the process
     * @param startIncomingContextId  the ID of the source context (set of incoming conditional sequence flows)
     * @param incomingSequenceFlowId  the ID of the source sequence flow
     * @param endFlowObjectId         the end URS or URE activity or ID for URS joins
     * @param preview                 the preview data, or null
     * @return the critical path data if a path could be found
     * @throws RemoteException          if thrown by the EJB framework
     * @throws AlraNoException       if thrown by the business logic layer
     * @throws AlraNoException    if persistence exception is thrown in the business logic
     */
    CPPathData calculateCriticalPath(String processName, BigDecimal startIncomingContextId, BigDecimal incomingSequenceFlowId,
                                     String endFlowObjectId, CPPreviewData preview)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Given a critical path and an activity, returns all the flows in the path.
     *
     * @param pathInput   the critical path data
     * @param activityId  the ID of the source activity
     * @throws RemoteException
     * @throws AlraNoException
     * @throws AlraNoException
     */
    List getCriticalPathFlows(CPPathData pathInput, String activityId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Sets the due date data on the given activity.  The activity will be an activity execution data once this method
     * returns successfully.
     *
     * @param instanceId     the ID of the process instance containing the activity
     * @param activityId     the ID of the stage in the activity
     * @param dueDateData    the data to set on the activity
     * @throws RemoteException          if thrown by the EJB framework
     * @throws AlraNoException   if persistence layer throws an exception
     * @throws AlraNoException    if business logic layer throws an exception
     */
    void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData dueDateData)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Sets the data on the given task
     *
     * @param taskId          the ID of the task
     * @param dueDateData     the data to set on the task
     * @throws RemoteException          if thrown by the EJB framework
     * @throws AlraNoException   if persistence layer throws an exception
     * @throws AlraNoException    if business logic layer throws an exception
     */
    void setDueDateDataOnTask(BigDecimal taskId, DueDateData dueDateData)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Calculate the date based on the intervals from the working calendar.
     * 
     * @param processName the name of the process in which the query is executed
     * @param flowObjectId    the AlraNo ID of the flow object
     * @param dateTypeName    the date type name; if null, the date is calculated based on the start date
     * @param intervalName    the date arithmetic interval
     * @param addend          the amount to add to or subtract from the start date
     * @param startDate       the start date
     * @return the calculated date
     */
    Calendar calculateDateFromStartDate(String processName, String flowObjectId, String dateTypeName, String intervalName, int addend, Calendar startDate)
        throws RemoteException, AlraNoException, AlraNoException;

}
