/*
 * Remote EJB interface of the task service. It reads task details and history, and creates,
 * replies to, forwards, closes and deletes tasks identified by message id strings. It manages
 * attachments identified by BigDecimal ids and runs housekeeping. Most calls take the caller's
 * UserPreference. setTaskAttachment returns an id of the same type that addTaskAttachment and
 * getTaskAttachmentData accept.
 */
package com.alvilin.server.ejb.task;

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
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;

import javax.ejb.EJBObject;

/**
 * Remote interface of the Task service.
 */
public interface TaskInterface extends EJBObject {
    public Task getDetail(UserPreference userPreference, String messageid, int mode) throws RemoteException, AlraNoException;
    public Task getDetailForward(UserPreference userPreference, String messageid) throws RemoteException, AlraNoException;
    /**
     * isForceSend is a boxed Boolean, so null can be passed; the signature does not fix how null
     * is handled.
     */
    public TaskCreationResult newTask(Task task, Boolean isForceSend, UserPreference userPreference) throws RemoteException, AlraNoException;
    public TaskCreationResult replyTask(String messageId, Task task, Boolean isForceSend, UserPreference userPreference) throws RemoteException, AlraNoException;
    /**
     * Unlike newTask and replyTask, forwarding also takes doResetOrigId as a primitive boolean.
     */
    public TaskCreationResult forwardTask(String messageId, Task task, Boolean isForceSend, boolean doResetOrigId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void closeTask(String messageId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void deleteTask(String messageId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public TaskAttachment[] getTaskAttachments(String messageId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public TaskAttachment getTaskAttachmentData(BigDecimal attachId) throws RemoteException, AlraNoException;
    public BigDecimal setTaskAttachment(TaskAttachment attachment, UserPreference userPreference) throws RemoteException, AlraNoException;
    /**
     * Both attachment-list methods take raw Lists, so the element type is not checked at compile
     * time and both sides must agree on it.
     */
    public void deleteTaskAttachments(List attachments) throws RemoteException, AlraNoException;
    public void addTaskAttachment(String taskId, BigDecimal attachId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void removeTaskAttachments(String taskId, List attachments, UserPreference userPreference) throws RemoteException, AlraNoException;
    /**
     * History comes back as a JDOM Document, which the client has to read as XML.
     */
    public Document getTaskHistory(String messageid, UserPreference userPreference) throws RemoteException, AlraNoException;
    public TaskPriority[] getAllTaskPriority() throws RemoteException, AlraNoException;
    public ExtendedTaskSummary getTaskSummary(BigDecimal taskId, TimeZone tz) throws RemoteException, AlraNoException;
    public void doHouseKeeping(int mode) throws RemoteException, AlraNoException;
    public HKStatistics getHouseKeepingStatistics() throws RemoteException, AlraNoException;
}
