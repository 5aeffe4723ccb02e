/*
 * Declares the calls that drive process instances: starting one from a BPD reference, reporting
 * activity completion or failure, delivering messages, and searching, inspecting, timing and
 * changing instances. Every method throws AlraNoException. Instances are named here by
 * BPDInstanceId, whereas the other instance delegates in this package use BigDecimal ids.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDReplyHandler;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDInstanceAction;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import org.apache.axiom.om.OMElement;
import org.jdom.Element;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Control of the process engine: starting, messaging, searching and changing process instances.
 */
@DelegateBean(jndiConstant = "EJB_BPD_ENGINE_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.bpd.BPDEngineServices")
public interface BPDEngineServicesDelegate extends AbstractDelegate {
    /**
     * Every startBPD overload takes a VersioningContext and a Reference to a BPD; the others add
     * named input values, documents, a SOAP header or a reply handler, or pick a start event by
     * BpmnObjectId.
     */
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef) throws AlraNoException;
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef, Map<String, Object> inputValues) throws AlraNoException;
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef, Map<String, Object> inputValues, OMElement soapHeader, BPDReplyHandler replyHandler) throws AlraNoException;
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef, Map<String, Object> inputValues, List<Document> documents) throws AlraNoException;
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef, Map<String, Object> inputValues, List<Document> documents, BPDReplyHandler replyHandler) throws AlraNoException;
    public BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> bpdRef, BpmnObjectId startEventId) throws AlraNoException;
    public Collection<BigDecimal> findActiveTasks(BPDInstanceId bpdInstanceId) throws AlraNoException;
    /**
     * Reports a finished activity for a token with the user, the activity's TWProcess ID, its
     * outputs by name, the task, whether the user started it, and start and completion times.
     */
    public void activityExecutionCompleted(BPDToken token, BigDecimal userId, ID<POType.TWProcess> activityId, Map<String, Object> outputParameters, BigDecimal taskId, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException;
    /**
     * Failure form of activityExecutionCompleted: the activity id, outputs and task id give way to
     * an error given as a JDOM Element.
     */
    public void activityExecutionException(BPDToken token, BigDecimal userId, Element errorElement, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException;
    public void messageArrived(ID<POType.UCA> ucaId, VersioningContext processContext, List<TWProcessParameter> processParameters, Map<String, Object> messageData) throws AlraNoException;
    /**
     * Takes a page size and a start index along with the filter.
     */
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter filter, int maxRecords, int startIndex) throws AlraNoException;
    public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId) throws AlraNoException;
    /**
     * Both the expression and its answer are strings; the point in the instance is an int
     * treeNodeId, the same key fireAttachedTimer takes.
     */
    public String evaluateExpression(BPDInstanceId instanceId, int treeNodeId, String expression) throws AlraNoException;
    public void fireAttachedTimer(BPDInstanceId instanceId, int treeNodeId) throws AlraNoException;
    /**
     * Names the timer by a string GUID, while fireAttachedTimer uses the int treeNodeId.
     */
    public void fireTimer(BPDInstanceId instanceId, String timerGuid) throws AlraNoException;
    public void terminateInstance(BPDInstanceId instanceId) throws AlraNoException;
    public void resumeFailedInstance(BPDInstanceId instanceId) throws AlraNoException;
    public void deleteInstance(BPDInstanceId instanceId) throws AlraNoException;
    public void suspendInstance(BPDInstanceId instanceId) throws AlraNoException;
    public void resumeInstance(BPDInstanceId instanceId) throws AlraNoException;
    /**
     * Keyed by snapshot ID, with a Long count for each snapshot.
     */
    public Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts() throws AlraNoException;
    public void deleteAllInstancesForTestingOnly() throws AlraNoException;
    public List<BPDInstanceAction> findBPDInstanceActions(BPDInstanceId instanceId) throws AlraNoException;
}
