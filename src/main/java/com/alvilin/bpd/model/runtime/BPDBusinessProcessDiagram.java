package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.util.Collection;
import java.util.List;

/**
 * A Model of a Business Process Diagram. <br>
 * <br>
 * 
 * Provides access to the flows and flow objects within the Process Diagram.
 */
public interface BPDBusinessProcessDiagram extends BPDObject, BpmnBusinessProcessDiagram, DueDateInterface
{
    public abstract VersioningContext getVersioningContext();

    public abstract String getDisplayName();

    /**
     * The ID is typed to POType.BPD, so it cannot be mixed up with IDs of other persisted types at
     * compile time.
     */
    public abstract ID<POType.BPD>
        getId();

    /**
     * This is a raw List, so the element type is not enforced by the signature and callers cast
     * each element.
     */
    public abstract List getFlows();
    
    public abstract BpmnFlow getFlow(BpmnObjectId bpmnId);
    
    /**
     * Both component and BPMN failures are declared, so callers creating a flow between p1 and p2
     * must handle both exception types.
     */
    public abstract BpmnFlow createFlow(String sequenceFlowId,
                                                  BPDPort p1, BPDPort p2)
            throws BPDComponentException, BpmnException;
    
    /**
     * The result may be either a flow object or a flow, so callers must check its runtime type
     * before casting.
     */
    public abstract BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId bpmnId);


    /**
     * Both the argument and the result are raw Collections, so element types are checked only when
     * callers cast.
     */
    public abstract Collection findPostSet(Collection flowObjects);


   /**
    * This is declared to throw AlraNoException, so a failed lookup surfaces as an exception and
    * not only as a return value.
    */
   public abstract BPDFlowObject findTheEmptyStartEvent() throws AlraNoException;


    public abstract BPDPool getDefaultPool();
    
    /**
     * Set the default pool.
     * @param pool The default pool for this BPD.
     * @throws BpmnException 
     */
    public abstract void setDefaultPool(BPDPool pool) throws BpmnException;
    
    /**
     * @return Returns the instanceNameExpression.
     */
    public abstract String getInstanceNameExpression();    
    
    /**
     * @param instanceNameExpression
     *            The instanceNameExpression to set.
     * @throws BpmnException 
     */
    public abstract void setInstanceNameExpression(String instanceNameExpression) throws BpmnException;
    

	/**
	 * The getter returns the interface type, but the setter below only accepts
	 * BPDSimulationScenarioImpl.
	 */
	public abstract BPDSimulationScenario getCurrentSimulationScenario();

	/**
	 * @param currentSimulationScenario the currentSimulationScenario to set
	 * @throws BpmnException
	 */
	public abstract void setCurrentSimulationScenario(
			BPDSimulationScenarioImpl currentSimulationScenario) throws BpmnException;



	/**
	 * @return the simulationScenarios
	 */
	public abstract List getSimulationScenarios();

	/**
	 * The lookup is keyed by BPMN object id and returns the implementation type, matching what the
	 * setter accepts.
	 */
	public abstract BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId scenarioBpmnId);

    
    /**
     * Returns a Boolean indicating whether analytics are enabled. <br>
     * <br>
     * 
     * Is "true" when analytics are enabled, is "false" when analytics are
     * disabled, and a null value when the "default" analytics setting used.
     */
    Boolean getIsTrackingEnabled();

    /**
     * Returns a Boolean indicating whether critical path analytics are enabled.
     * <br>
     * <br>
     * 
     * Is "true" when critical path analytics are enabled, is "false" when
     * critical analytics are disabled, and a null value when the "default"
     * critical path analytics setting used.
     */
    Boolean getIsCriticalPathEnabled();

    /**
     * @return the office integration settings of this BPD.
     */
    public abstract BPDOfficeIntegrationImpl getOfficeIntegration();


    public abstract MultipleMetricSettings getMetricSettings();
    
 

    /**
     * Like the single-form lookup below, this is declared to throw AlraNoException.
     */
    public abstract Collection findInfoPathFormStartEvents() throws AlraNoException;


    public abstract BPDFlowObject findInfoPathFormStartEvent(Reference<POType.InfoPathForm> formId) throws AlraNoException;


    public abstract List<BPDFlowObject> findInjectionEvents();


    /**
     * The result is one of TopLevel, Embedded or Event.
     */
    public abstract BPDType getBPDType();

    public abstract List<BPDFlowObject> findEventSubProcesses();


    public abstract List<BPDFlowObject> findTriggerableStartEvents() throws AlraNoException;


    /**
     * This is a raw List, so callers cast its elements.
     */
    public abstract List getHierarchyFlowObjects();
}
