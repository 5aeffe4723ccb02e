package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.apache.axiom.om.OMElement;

/**
 * The remote interface of the TaskServices session bean
 *
 */
public interface TaskServicesInterface extends EJBObject
{
  /**
   * Create tasks for one or more owners being assigned the same task
   */
  List<String> createTasks(VersioningContext versioningContext, DependencyPath path, BigDecimal bpdInstanceId, BPDTokenSnapshot bpdTokenSnapshot,
                           String[] displayNames, ID<POType.Priority> priorityId, String description, DueDateSpecification dueDateSpec,
                           String detailsRef, BasedReference<POType.TWProcess> twProcessRef, Map<String, Object> bpdVariables,
                           String[] assignedUsers, boolean hasLaneAssignedUser, boolean hasLaneAssignedGroup,
                           BasedReference<POType.InfoPathForm> formReference, BasedReference<POType.ExternalActivity> externalActivityRef,
                           String taskCategoryName, OMElement assignments) throws RemoteException, AlraNoException;

  /**
   * Create tasks for one or more owners being assigned the same task
   *
   * This variant has no assignments argument.
   */
  List<String> createTasks(VersioningContext versioningContext, DependencyPath path,BigDecimal bpdInstanceId, BPDTokenSnapshot bpdTokenSnapshot,
                           String[] displayNames, ID<POType.Priority> priorityId, String description, DueDateSpecification dueDateSpec,
                           String detailsRef, BasedReference<POType.TWProcess> twProcessRef, Map<String, Object> bpdVariables,
                           String[] assignedUsers, boolean hasLaneAssignedUser, boolean hasLaneAssignedGroup,
                           BasedReference<POType.InfoPathForm> formReference, BasedReference<POType.ExternalActivity> externalActivityRef,
                           String taskCategoryName) throws RemoteException, AlraNoException;

  /**
   * Create tasks for one or more owners being assigned the same task
   *
   * This variant takes the due date as a string.
   */
  List<String> createTasks(VersioningContext versioningContext, DependencyPath path, BigDecimal bpdInstanceId, BPDTokenSnapshot bpdTokenSnapshot,
                           String[] displayNames, ID<POType.Priority> priorityId, String description, String dueDate,
                           BasedReference<POType.TWProcess> twProcess, Map<String, Object> bpdVariables, String[] assignedUsers, 
                           BasedReference<POType.InfoPathForm> formReference, BasedReference<POType.ExternalActivity> externalActivityRef)
          throws RemoteException, AlraNoException;

  /**
   * Modify task attributes.
   */
  void modifyTask(BigDecimal taskInstanceId, BigDecimal displayNameId, ID<POType.Priority> priorityId, BigDecimal description, String owner,
                  DueDateSpecification taskDueDateSpec, BigDecimal remindDueDate, String task, String taskDetailsRef)
          throws RemoteException, AlraNoException;


  /**
   * Find tasks based on the filter specified
   */
  List<TaskSummary> findTasks(TaskFilter tf) throws RemoteException, AlraNoException ;

  /**
   *  This is a TESTING ONLY API used to scrub all task information.
   */
  void deleteAllTasksForTestingOnly() throws RemoteException, AlraNoException;
}
