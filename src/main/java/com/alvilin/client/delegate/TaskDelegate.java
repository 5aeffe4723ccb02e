/*
 * Declares the task inbox operations a client reaches through this delegate: reading a task's
 * detail, creating, replying to, forwarding, closing and deleting tasks, handling their
 * attachments, reading history and priorities, and housekeeping. Tasks are addressed by String ids
 * (messageId or taskId), except getTaskSummary, which takes a BigDecimal task id; attachments are
 * addressed by BigDecimal attach ids. Most calls carry the caller's UserPreference. Creating,
 * replying and forwarding each take a Task and a Boolean isForceSend and return a
 * TaskCreationResult.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.ExtendedTaskSummary;
import com.alvilin.data.HKStatistics;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.data.TaskPriority;
import org.jdom.Document;

import java.math.BigDecimal;
import java.util.List;
import java.util.TimeZone;

/**
 * The task inbox: details, new, reply, forward, close, attachments, history and housekeeping.
 */
@DelegateBean(jndiConstant = "EJB_TASK", remoteInterfaceName = "com.alvilin.server.ejb.task.TaskInterface")
public interface TaskDelegate extends AbstractDelegate {
    public Task getDetail(UserPreference userPreference, String messageid, int mode) throws AlraNoException;
    public Task getDetailForward(UserPreference userPreference, String messageid) throws AlraNoException;
    public TaskCreationResult newTask(Task task, Boolean isForceSend, UserPreference userPreference) throws AlraNoException;
    public TaskCreationResult replyTask(String messageId, Task task, Boolean isForceSend, UserPreference userPreference) throws AlraNoException;
    /**
     * Only forwardTask adds doResetOrigId, a primitive flag beside the boxed Boolean isForceSend.
     */
    public TaskCreationResult forwardTask(String messageId, Task task, Boolean isForceSend, boolean doResetOrigId, UserPreference userPreference) throws AlraNoException;
    public void closeTask(String messageId, UserPreference userPreference) throws AlraNoException;
    public void deleteTask(String messageId, UserPreference userPreference) throws AlraNoException;
    public TaskAttachment[] getTaskAttachments(String messageId, UserPreference userPreference) throws AlraNoException;
    public TaskAttachment getTaskAttachmentData(BigDecimal attachId) throws AlraNoException;
    /**
     * Returns a BigDecimal id of the same kind that addTaskAttachment and getTaskAttachmentData
     * take.
     */
    public BigDecimal setTaskAttachment(TaskAttachment attachment, UserPreference userPreference) throws AlraNoException;
    public void deleteTaskAttachments(List attachments) throws AlraNoException;
    public void addTaskAttachment(String taskId, BigDecimal attachId, UserPreference userPreference) throws AlraNoException;
    public void removeTaskAttachments(String taskId, List attachments, UserPreference userPreference) throws AlraNoException;
    /**
     * History comes back as a JDOM Document rather than as a data object.
     */
    public Document getTaskHistory(String messageid, UserPreference userPreference) throws AlraNoException;
    public TaskPriority[] getAllTaskPriority() throws AlraNoException;
    public ExtendedTaskSummary getTaskSummary(BigDecimal taskId, TimeZone tz) throws AlraNoException;
    public void doHouseKeeping(int mode) throws AlraNoException;
    public HKStatistics getHouseKeepingStatistics() throws AlraNoException;
}
