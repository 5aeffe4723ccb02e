package com.alvilin.server.ejb.analysis;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Every argument and result must be serializable to cross this remote interface.
 * getStepProgressHistory keys its map by BigDecimal, whose equals compares scale as well as value.
 * A lookup with 5 will not find an entry stored under 5.0, so build keys the way the server does.
 * getUserIdMapping keys by Long, and Long.equals matches only a Long, so a lookup with an Integer
 * 7 misses an entry stored under 7L. In getParticipantUserMap, each participant ID maps to a pair
 * carrying both the reference and the versioning context for that reference, rather than one
 * context shared by all entries.
 */
public interface HistoricalDataRetrievalService extends EJBObject {

    /**
     * Retrieves the record of the historical data that are used by the Solution History tool.
     *
     * @param userParams                the user desired parameters for data retrieval
     * @return                          the data retrieved from the server for the Solution History tool
     * @throws RemoteException          if thrown by the EJB framework
     * @throws AlraNoException       if thrown by the business logic
     * @throws AlraNoException    if persistence exception is thrown in the business logic
     */
    Map<String, List<DataChangeRecord>> getDataChangeHistory(DataChangeRetrievalParameters userParams)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Retrieves the record of the historical data that are used by the Solution History tool.
     *
     * @param userParams                the user desired parameters for data retrieval
     * @return                          the data retrieved from the server for the Solution History tool
     * @throws RemoteException          if thrown by the EJB framework
     * @throws AlraNoException       if thrown by the business logic
     * @throws AlraNoException    if persistence exception is thrown in the business logic
     */
    Map<BigDecimal, StepProgressRecord> getStepProgressHistory(DataChangeRetrievalParameters userParams)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Executes the search for performance data.  This search searches for the following performance data
     * for the requested personas and groups.
     * <ul>
     *   <li>The summarized data for activity execution data, which includes
     *     <ul>
     *       <li>The number of finished activities per date/group/persona
     *       <li>The average number of days to finish populated with the activity due dates
     *       <li>The number of days late data for the late activities
     *     </ul>
     *   </li>
     *   <li>The duration data for each group and persona while breaking it down by activity execution
     *     data record id and participants
     *   </li>
     * </ul>
     * This method call is typically followed with statistics analytics request.
     *
     * @param parameters        the persisted parameter object that contains the user request for performance data
     * @return                  the requested performance data
     * @throws RemoteException  if thrown by the EJB framework
     * @throws AlraNoException   if business logic layer exception is thrown
     * @throws AlraNoException if persistence exception is thrown in the business logic
     */
    PerformanceDataRecord executePerformanceDataSearch(PerformanceDataRetrievalParameters parameters)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes no input and returns the snapshot ID as a plain String, not as a typed ID, so callers
     * working with typed IDs have to convert it themselves.
     */
    String getUpgradeSnapshotId() throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Gets the information regarding the given particiapnts, and the users that belong to them,
     * from the given participant references
     *
     * @param references    the participant reference to be resolved
     * @param debugTask     a task to be run in the reports database when there is users that cannot be found
     * @return              the mapping information
     * @throws RemoteException                  if thrown by the EJB framework
     * @throws AlraNoException               if thrown by the business logic
     * @throws AlraNoException   if persistence exception is thrown in the business logic
     */
    HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(
            Map<ID<POType.Participant>, Pair<VersioningContext, Reference<POType.Participant>>> references,
            String debugTask) throws RemoteException, AlraNoException, AlraNoException;
    
    /**
     * Gets the group information from the reporting database
     * 
     * @param task          the debug task to run against the reporting database if things flow heteregeneously
     * @return              the group information            
     * @throws RemoteException                  if thrown by the EJB framework
     * @throws AlraNoException               if thrown by the business logic
     * @throws AlraNoException   if persistence exception is thrown in the business logic
     */
    HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(String task) 
    		throws RemoteException, AlraNoException, AlraNoException;
    
    /**
     * Gets the user identifier map from the reporting databases.
     * 
     * @return              the user identifier mapping
     */
    Map<Long, String> getUserIdMapping() throws RemoteException, AlraNoException, AlraNoException;
}
