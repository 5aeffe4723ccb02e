/*
 * Declares the step that fills simulation objects from the model objects they mirror. Each method
 * pairs an object of a kind that BPDSimulationInstanceFactory creates with its model counterpart,
 * for example a Split with a BPDGatewayImpl. Every method can fail with
 * BPDSimulationConfigurationException. Only configureProcess receives a BPDSimulationFactory.
 * Activity methods carry a compensation flag that event and gateway methods lack.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

public interface BPDSimulationProcessConfigurer {
	
	/**
	 * Takes the whole runtime diagram rather than a single element, unlike every other method
	 * here.
	 */
	void configureProcess(BPDSimulationFactory factory, SimBPDProcess bpdProcessSim, BPDBusinessProcessDiagram bpdProcess) throws BPDSimulationConfigurationException;
	
	void configureFlowObject(SimBPDFlowObject bpdFlowObjectSim, BPDFlowObjectImpl bpdFlowObject) throws BPDSimulationConfigurationException;

	void configureFlow(SimBPDFlow bpdFlowSim, BPDFlowImpl bpdFlow) throws BPDSimulationConfigurationException;

	/**
	 * Every activity method ends with the compensation flag. The null and task variants receive
	 * only the generic BPDActivityImpl, while the script and sub-process variants also receive
	 * their specific model type.
	 */
	void configureNullActivity(Activity bpdActivitySim, BPDActivityImpl bpdActivity, boolean compensation) throws BPDSimulationConfigurationException;

	void configureScriptActivity(Activity bpdActivitySim, BPDActivityImpl bpdActivity, BPDScriptActivityImpl bpdScriptActivity, boolean compensation) throws BPDSimulationConfigurationException;

	/**
	 * The three sub-process variants each take a SubProcessActivity but a different model type.
	 * They match the three sub-process creators of the instance factory.
	 */
	void configureSubProcessActivity(SubProcessActivity subBPDProcess, BPDActivityImpl bpdActivity, BPDSubBpdActivityImpl bpdSubProcess, boolean compensation) throws BPDSimulationConfigurationException;
	
	void configureEmbeddedSubProcessActivity(SubProcessActivity subProcessActivitySim, BPDActivityImpl bpdActivity, BPDEmbeddedBpdActivity bpdEmbeddedActivity, boolean compensation) throws BPDSimulationConfigurationException;

	void configureEventSubProcessActivity(SubProcessActivity subProcessActivitySim, BPDActivityImpl bpdActivity, BPDEventEmbeddedBpdActivity bpdEventEmbeddedActivity, boolean compensation) throws BPDSimulationConfigurationException;
	
	void configureTaskActivity(Activity activitySim, BPDActivityImpl bpdActivity, boolean compensation) throws BPDSimulationConfigurationException;
	
	/**
	 * Every event method takes both the event and its BPDEventActionImpl, whatever the event's
	 * position in the flow.
	 */
	void configureStartEvent(StartEvent startEventSim, BPDEventImpl bpdEvent, BPDEventActionImpl bpdEventAction) throws BPDSimulationConfigurationException;

	void configureIntermediateEvent(IntermediateEvent intermediateEventSim, BPDEventImpl bpdEvent, BPDEventActionImpl bpdEventAction) throws BPDSimulationConfigurationException;
	
	void configureEndEvent(EndEvent endEventSim, BPDEventImpl bpdEvent, BPDEventActionImpl bpdEventAction) throws BPDSimulationConfigurationException;
	
	void configureAttachedEvent(AttachedEvent attachedEventSim, BPDEventImpl bpdEvent, BPDEventActionImpl bpdEventAction) throws BPDSimulationConfigurationException;

	/**
	 * Splits and joins take the same BPDGatewayImpl model type. The AND, OR or XOR kind is not a
	 * parameter here; the default factory fixes it when it constructs splitSim or joinSim.
	 */
	void configureSplit(Split splitSim, BPDGatewayImpl bpdGateway) throws BPDSimulationConfigurationException;

	void configureJoin(Join joinSim, BPDGatewayImpl bpdGateway) throws BPDSimulationConfigurationException;
}
