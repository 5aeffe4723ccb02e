/*
 * Remote session-bean interface for reporting and reading client activity summaries. Its results
 * are maps from a string key to ClientActivitySummary.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.bpm.pal.util.WrappedState;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface: arguments and results must be serializable, and each call can fail with
 * RemoteException as well as AlraNoException.
 */
public interface UserStatusServices extends EJBObject {

  /**
   * Sends one client's status, updated item counts and last seen event sequence. It returns an
   * event sequence together with the current summaries.
   */
  Pair<com.alvilin.client.event.EventSequence, Map<String, ClientActivitySummary>>
  	setClientActivityStatus(String clientId, ClientActivitySummary status, Map<String, Integer> updatedItems,
          com.alvilin.client.event.EventSequence lastEventSequence) throws RemoteException, AlraNoException;

  /**
   * Same report under a versioning context. The usual pair comes back wrapped together with a
   * WrappedState.
   */
  Pair<WrappedState, Pair<EventSequence, Map<String, ClientActivitySummary>>> setClientActivityStatusAndPALUpdates(
          VersioningContext context, String clientId, ClientActivitySummary status,
          Map<String, Integer> updatedItems, EventSequence lastProcessedEvent)
          throws RemoteException, AlraNoException;

  Map<String, ClientActivitySummary> getClientActivitySummaries(
          ID<POType.Branch> branchId) throws RemoteException, AlraNoException;
}
