/*
 * Declares the task operations a client delegate offers: creating tasks at three levels of detail,
 * changing one task, finding tasks by a filter and removing all tasks. The annotation links the
 * interface to a JNDI constant and to a remote interface name. The implementation shown routes
 * each call either to a core bean typed as this same interface or to a stub of that remote
 * interface. Every operation reports failure through AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.axiom.om.OMElement;

@DelegateBean(
        jndiConstant = "EJB_TASK_SERVICES",
        remoteInterfaceName = "com.alvilin.server.ejb.taskservices.TaskServicesInterface"
)
public interface TaskServicesDelegate extends AbstractDelegate {
    /**
     * Fullest creation variant, ending with an OMElement SOAP header. It returns a list of strings
     * produced by whichever implementation handles the call. Callers needing fewer inputs can use
     * the two shorter overloads below.
     */
    public List<String> createTasks(
            VersioningContext rootVersioningContext,
            DependencyPath pathFromRootToCreator,
            BigDecimal userIdOfSender,
            BPDTokenSnapshot businessProcessToken,
            String[] sendTo,
            ID<POType.Priority> priorityId,
            String subject,
            DueDateSpecification dueDateSpecification,
            String narrative,
            BasedReference<POType.TWProcess> processId,
            Map<String,Object> processParameterValues,
            String[] attachmentFileNames,
            boolean forceSend,
            boolean neverSaveExecContext,
            BasedReference<POType.InfoPathForm> attachedFormId,
            BasedReference<POType.ExternalActivity> attachedExternalActivityId,
            String treeGuid,
            OMElement soapHeader
    ) throws AlraNoException;
    /**
     * Same parameter list as the variant above, minus the trailing SOAP header.
     */
    public List<String> createTasks(
            VersioningContext rootVersioningContext,
            DependencyPath pathFromRootToCreator,
            BigDecimal userIdOfSender,
            BPDTokenSnapshot businessProcessToken,
            String[] sendTo,
            ID<POType.Priority> priorityId,
            String subject,
            DueDateSpecification dueDateSpecification,
            String narrative,
            BasedReference<POType.TWProcess> processId,
            Map<String,Object> processParameterValues,
            String[] attachmentFileNames,
            boolean forceSend,
            boolean neverSaveExecContext,
            BasedReference<POType.InfoPathForm> attachedFormId,
            BasedReference<POType.ExternalActivity> attachedExternalActivityId,
            String treeGuid
    ) throws AlraNoException;
    /**
     * Shortest creation variant. It has no due-date specification, no forceSend or
     * neverSaveExecContext flags, no treeGuid and no SOAP header.
     */
    public List<String> createTasks(
            VersioningContext rootVersioningContext,
            DependencyPath pathFromRootToCreator,
            BigDecimal userIdOfSender,
            BPDTokenSnapshot businessProcessToken,
            String[] sendTo,
            ID<POType.Priority> priorityId,
            String subject,
            String narrative,
            BasedReference<POType.TWProcess> processId,
            Map<String,Object> processParameterValues,
            String[] attachmentFileNames,
            BasedReference<POType.InfoPathForm> attachedFormId,
            BasedReference<POType.ExternalActivity> attachedExternalActivityId
    ) throws AlraNoException;
    /**
     * Subject and narrative each come with a separate BigDecimal action value that is passed
     * alongside the text. The implementation forwards all nine values unchanged and returns
     * nothing.
     */
    public void modifyTask(BigDecimal userId,
            BigDecimal taskId,
            ID<POType.Priority> priorityId,
            BigDecimal subjectAction,
            String subject,
            DueDateSpecification dueDate,
            BigDecimal narrativeAction,
            String narrative,
            String status) throws AlraNoException;

    /**
     * Returns the task summaries selected by the filter, as the handling service builds them.
     */
    public List<TaskSummary> findTasks(TaskFilter filter) throws AlraNoException;

    /**
     * Declared like the other operations, so it is routed through the same core-or-stub paths as
     * every other call.
     */
    public void deleteAllTasksForTestingOnly() throws AlraNoException;

}
