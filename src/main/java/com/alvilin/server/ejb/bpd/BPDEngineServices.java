package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.apache.axiom.om.OMElement;
import org.jdom.Element;

/**
 * Every argument, including each Object value in the variable maps, must be serializable to cross
 * this remote interface. The startBPD overloads differ only in what they add: initial variables,
 * work documents, a reply handler, the web-service request XML, or a starting event. Each overload
 * returns the ID of the new instance. findBPDInstances pages from a zero-based firstResult; with
 * 20 results per page, the third page is firstResult 40 and maxResults 20. suspendInstance and
 * resumeInstance are documented to have no effect when the instance is already in the target
 * state, so a repeated call changes nothing further. The counts from getRunningInstanceCounts may
 * already be out of date when they reach the caller.
 */
public interface BPDEngineServices extends EJBObject {
    /**
     * Starts a BPD
     *
     * @param bpdName the process name of the BPD to start
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc, Reference<POType.BPD> bpdName) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Starts a BPD
     *
     * @param bpdName   the process name of the BPD to start
     * @param variables the initial variable values to populate the process instance
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc,
                           Reference<POType.BPD> bpdName,
                           Map<String, Object> variables)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Starts a BPD
     * @param vc
     * @param bpdName   the process name of the BPD to start
     * @param variables the initial variable values to populate the process instance
     * @param xml       the xml from a webservice request
     * @param handler   the reply handler to use for sending the webservice response
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc,
                           Reference<POType.BPD> bpdName,
                           Map<String, Object> variables,
                           OMElement xml,
                           BPDReplyHandler handler)
            throws RemoteException, AlraNoException, AlraNoException;


    /**
     * Starts a BPD
     *
     * @param bpdName   the process name of the BPD to start
     * @param variables the initial variable values to populate the process instance
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc,
                           Reference<POType.BPD> bpdName,
                           Map<String, Object> variables,
                           List<Document> workDocuments)
            throws RemoteException, AlraNoException, AlraNoException;


    /**
     * Starts a BPD
     *
     * @param bpdName   the process name of the BPD to start
     * @param variables the initial variable values to populate the process instance
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc,
                           Reference<POType.BPD> bpdName,
                           Map<String, Object> variables,
                           List<Document> workDocuments,
                           BPDReplyHandler handler)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Starts a BPD
     *
     * @param bpdName       the process id of the BPD to start
     * @param initialEvent  The id of the event to use as the starting event for the bpd instance. If null, the
     *                      bpd will be populated with a single step on the start event by default.
     * @return the ID of the new BPD instance
     */
    BPDInstanceId startBPD(VersioningContext vc, Reference<POType.BPD> bpdName, BpmnObjectId initialEvent) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Retrieves the IDs of all the active tasks for the specified bpd instance
     *
     * @param biId the BPD Instance for which to retrieve the active tasks
     * @return a Collection containing the BigDecimal IDs of all active tasks for the given BPD Instance
     */
    Collection<BigDecimal> findActiveTasks(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Indicates that the activity represented by the given activity ID has finished successfully
     *
     * @param token             the token identifying where the execution of the activity resided and the results are to be applied
     * @param activityId        the AlraNo ID of the activity that ran in the BPD engine
     * @param snapshotId        the snapshot id of the activity that ran in the BPD engine
     * @param results           the data to be sent to the sequence flows of the completed activity
     * @param gateway_down_time down time from sending request and receiving response for gateway activities
     * @param deferred          indicate that this is a deferred precess of an activity execution result.
     *                          Used to filter duplicate execution results for the same execution request.
     * @param startTime         the time of the execution start
     * @param endTime           the time of the execution end
     */
    void activityExecutionCompleted(BPDToken token, BigDecimal activityId, ID<POType.TWProcess> snapshotId, Map<String, Object> results,
                                    BigDecimal gateway_down_time, boolean deferred, Timestamp startTime, Timestamp endTime)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Indicates that execution of the activity on the given node has failed
     *
     * @param token      the token identifying where the execution of the activity resided
     * @param activityId the activity object ID at the given bpd node and element id
     * @param ex         the execution exception details
     * @param deferred   indicate that this is a deferred precess of an activity execution result.
     *                   Used to filter duplicate execution results for the same execution request.
     * @param startTime  the time of the execution start
     * @param endTime    the time of the execution end
     */
    void activityExecutionException(BPDToken token,
                                    BigDecimal activityId,
                                    Element ex,
                                    boolean deferred,
                                    Timestamp startTime,
                                    Timestamp endTime)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Sends a message to the BPD engine.  The engine will find the waiting events to which this message should apply
     * and notify them of this message.
     *
     * @param messageId  the id of the UCA that represents the message
     * @param vc         the versioning context that stores where this UCA is to be interpreted
     * @param parameters the correlation parameters (if any)
     * @param vars       variables for the bpds. will be used to correlate
     * @throws RemoteException        if thrown by the EJB framework
     * @throws AlraNoException if thrown by the definition database layer
     * @throws AlraNoException  if thrown by the business logic layer
     */
    void messageArrived(ID<POType.UCA> messageId,
                        VersioningContext vc,
                        List<TWProcessParameter> parameters,
                        Map<String, Object> vars)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Finds the BPD instances that would be returned in the results of the given search criteria
     *
     * @param searchCriteria the criteria
     * @param firstResult    the first result index to retrieve, where 0 indicates the first result
     * @param maxResults     the maximum number of results to retrieve
     * @return the corresponding collection of search results, in the same order as the search criteria is specified, e.g., sort order
     */
    List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter searchCriteria, int firstResult, int maxResults)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a serializable description of the execution context of the given bpd instance
     */
    BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId bpdInstance) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes an int context node in the same form that fireAttachedTimer takes; whatever the
     * expression yields reaches the caller only as a String.
     */
    String evaluateExpression(BPDInstanceId bpdInstance, int contextNode, String expression)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Schedules the expiration of the given node within the specified BPD instance
     *
     * @param bpdInstance
     * @param contextNode
     * @throws RemoteException        if thrown by the EJB framework
     * @throws AlraNoException if thrown by the definition database layer
     * @throws AlraNoException  if thrown by the business logic layer
     */
    void fireAttachedTimer(BPDInstanceId bpdInstance, int contextNode) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Schedules the given timer to be fired
     *
     * @throws RemoteException        if thrown by the EJB framework
     * @throws AlraNoException if thrown by the definition database layer
     * @throws AlraNoException  if thrown by the business logic layer
     */
    void fireTimer(BPDInstanceId bpdInstance, String timerName) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Tell the bpd engine to terminate an instance.
     *
     * @param biId The BPD Instance to terminate
     * @throws RemoteException        if thrown by the EJB framework
     * @throws AlraNoException if thrown by the definition database layer
     * @throws AlraNoException  if thrown by the business logic layer
     */
    void terminateInstance(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Resumes a failed instance.
     *
     * @param biId the BPD Instance to resume
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    void resumeFailedInstance(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Deletes the given instance.  The instance will no longer show up in administration queries and its associated
     * business data will be deleted.
     *
     * @param biId the ID of the instance to delete
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    void deleteInstance(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Suspend an instance.  The instance will no longer do further work.
     * If already suspended, nothing should happen.
     *
     * @param biId the ID of the instance to suspend
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    void suspendInstance(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Resume a given instance.  The instance will start performing work again.
     * If not suspended, nothing should happen.
     *
     * @param biId the ID of the instance to resume
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    void resumeInstance(BPDInstanceId biId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns an approximate mapping from snapshot to number of running instances on that snapshot.
     * Approximate because the moment this operation returns, some of the instances may finish or
     * more may be created.
     *
     * @return a map of snapshot ID to count
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    public Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts() throws RemoteException, AlraNoException, AlraNoException;


    /**
     * Deletes all instances of BPDs from the BPD service.  This is used for testing purposes only
     *
     * @throws RemoteException       if thrown by the EJB framework
     * @throws AlraNoException the persistence layer exception
     */
    void deleteAllInstancesForTestingOnly() throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Finds the instance actions of the end events for the given <code>instanceId</code>.
     *
     * @param instanceId the BPD instance id
     * @return a list of BPDInstanceActions for all of the end events for the given instance Id
     * @throws RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    List<BPDInstanceAction> findBPDInstanceActions(BPDInstanceId instanceId) throws RemoteException, AlraNoException, AlraNoException;
}
