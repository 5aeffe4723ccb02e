/*
 * Declares one creation method per simulation building block: the simulation itself, processes,
 * flow objects, flows, each kind of activity, event, split and join, and task workers with their
 * pool. Every method except createSimulation takes no arguments. The kind of object produced is
 * therefore chosen by which method is called, not by a parameter.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorker;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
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

import java.util.Random;

public interface BPDSimulationInstanceFactory { 
    /**
     * The random source and timeline sink are the only inputs any creator takes. The default
     * implementation hands both to the simulation's constructor unchanged.
     */
    Simulation createSimulation(Random random,
								TimelineContentSink sink);	
	
    SimBPDProcess createBPDProcess();

    SimBPDFlowObject createFlowObject();    

    SimBPDFlow createFlow();

    Activity createTaskActivity();

	/**
	 * Three sub-process kinds share the SubProcessActivity return type and are chosen only by
	 * method.
	 */
	SubProcessActivity createSubProcessActivity();    
    
	SubProcessActivity createEmbeddedSubProcessActivity();
	
	SubProcessActivity createEventSubProcessActivity();

    Activity createScriptActivity();

    Activity createNullActivity();

    StartEvent createNormalStartEvent();
    
	StartEvent createMessageStartEvent();
	
    StartEvent createInjectionStartEvent();
    
    IntermediateEvent createNullIntermediateEvent();

	IntermediateEvent createTimerIntermediateEvent();
	
	IntermediateEvent createMessageIntermediateEvent();
	
    EndEvent createNormalEndEvent();
    
	EndEvent createTerminateEndEvent();

	EndEvent createExceptionEndEvent();
	
	EndEvent createMessageEndEvent();
	
	AttachedEvent createNullAttachedEvent();

	AttachedEvent createExceptionAttachedEvent();

	AttachedEvent createMessageAttachedEvent();

	AttachedEvent createTimerAttachedEvent();

    /**
     * Splits and joins come as matching AND, OR and XOR trios, with one method per gateway kind.
     */
    Split createANDSplit();

    Split createORSplit();

    Split createXORSplit();

    Join createANDJoin();

    Join createORJoin();

    Join createXORJoin();

    BPDTaskWorkerPool createTaskWorkerPool();

    BPDTaskWorker createTaskWorker();
}
