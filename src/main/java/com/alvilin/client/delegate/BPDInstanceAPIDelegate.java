/*
 * Declares administrative calls on process instances addressed by BigDecimal ids, plus due-date
 * and critical-path calculations, each throwing AlraNoException. Single-instance forms return a
 * boolean and collection forms return an int. The collection and list arguments are raw, untyped
 * types.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Administration of process instances: business data, abort, suspend, resume, due dates and critical path.
 */
@DelegateBean(jndiConstant = "EJB_BPD_INSTANCE_API", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceAPIInterface")
public interface BPDInstanceAPIDelegate extends AbstractDelegate {
    public List getBusinessData(List instanceIds) throws AlraNoException;
    public boolean abortInstance(BigDecimal instanceId) throws AlraNoException;
    public int abortInstances(Collection instanceIds) throws AlraNoException;
    public boolean suspendInstance(BigDecimal instanceId) throws AlraNoException;
    public int suspendInstances(Collection instanceId) throws AlraNoException;
    public boolean resumeInstance(BigDecimal instanceId) throws AlraNoException;
    public int resumeInstances(Collection instanceIds) throws AlraNoException;
    public boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate) throws AlraNoException;
    public int changeInstancesDueDate(Collection instanceId, Calendar dueDate) throws AlraNoException;
    /**
     * Returns a CPPathData that getCriticalPathFlows takes back, together with a parent GUID, to
     * list flows.
     */
    public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws AlraNoException;
    public List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException;
    public void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data) throws AlraNoException;
    public void setDueDateDataOnTask(BigDecimal taskId, DueDateData data) throws AlraNoException;
    /**
     * Works only from schedule names, a time-zone name, an increment type and amount, and a start
     * Calendar; no instance or task id is involved.
     */
    public Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate) throws AlraNoException;
}
