/*
 * Supplies the stock implementation of each simulation building block by calling its constructor
 * directly, so every call yields a new object and no state is kept between calls. Event,
 * sub-process, split and join variants that share an implementation class are told apart only by
 * the integer constant passed to its constructor. Task, script and null activities all get an
 * argument-less ActivityImpl. Nothing beyond construction is done here.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorker;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.impl.BPDSimulationImpl;
import com.alvilin.simulation.bpd.impl.BPDTaskWorkerImpl;
import com.alvilin.simulation.bpd.impl.BPDTaskWorkerPoolImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimBPDProcessImpl;
import com.alvilin.simulation.bpd.impl.worker.ActivityImpl;
import com.alvilin.simulation.bpd.impl.worker.AttachedEventImpl;
import com.alvilin.simulation.bpd.impl.worker.EndEventImpl;
import com.alvilin.simulation.bpd.impl.worker.IntermediateEventImpl;
import com.alvilin.simulation.bpd.impl.worker.JoinImpl;
import com.alvilin.simulation.bpd.impl.worker.SplitImpl;
import com.alvilin.simulation.bpd.impl.worker.StartEventImpl;
import com.alvilin.simulation.bpd.impl.worker.SubProcessActivityImpl;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.Random;

public class DefaultInstanceFactory implements BPDSimulationInstanceFactory {

    /**
     * Passes the caller's Random and timeline sink straight to BPDSimulationImpl without checking
     * them.
     */
    public Simulation createSimulation(Random random,
									   TimelineContentSink timelineContentSink) {
        return new BPDSimulationImpl(random, timelineContentSink);
    }

    public SimBPDProcess createBPDProcess() {
        return new SimBPDProcessImpl();
    }

    public SimBPDFlowObject createFlowObject() {
        return new SimBPDFlowObjectImpl();
    }

    public SimBPDFlow createFlow() {
        return new SimBPDFlowImpl();
    }

    public Activity createTaskActivity() {
        return new ActivityImpl();
    }
    
    /**
     * The three sub-process creators share SubProcessActivityImpl and differ only in the constant
     * 1, 2 or 3. Changing a constant changes which variant the implementation sees.
     */
    public SubProcessActivity createSubProcessActivity() {
        return new SubProcessActivityImpl(1);
    }
         
    public SubProcessActivity createEmbeddedSubProcessActivity() {
        return new SubProcessActivityImpl(2);
   }
    
    public SubProcessActivity createEventSubProcessActivity() {
        return new SubProcessActivityImpl(3);
    }
         
    /**
     * Identical to createTaskActivity and createNullActivity: all three return a plain
     * ActivityImpl, so nothing in the returned object records which of them made it.
     */
    public Activity createScriptActivity() {
        return new ActivityImpl();
    }

    public Activity createNullActivity() {
        return new ActivityImpl();
    }

    /**
     * Start events use constants from 1000 upward in method order: normal 1000, message 1001,
     * injection 1002.
     */
    public StartEvent createNormalStartEvent() {
        return new StartEventImpl(1000);
    }

    public StartEvent createMessageStartEvent() {
        return new StartEventImpl(1001);
    }
    
    public StartEvent createInjectionStartEvent() {
        return new StartEventImpl(1002);
    }
    
    /**
     * Intermediate events use the 2000 range. Timer takes 2002 and message takes 2001, the reverse
     * of the method order, so copy the numbers and not their position.
     */
    public IntermediateEvent createNullIntermediateEvent() {
        return new IntermediateEventImpl(2000);
    }
    
    public IntermediateEvent createTimerIntermediateEvent() {
        return new IntermediateEventImpl(2002);
    }

    public IntermediateEvent createMessageIntermediateEvent() {
        return new IntermediateEventImpl(2001);
    }

    public EndEvent createNormalEndEvent() {
        return new EndEventImpl(3000);
    }
    
    /**
     * Terminate uses 3002 and exception uses 3001, again out of method order; message uses 3003.
     */
    public EndEvent createTerminateEndEvent() {
        return new EndEventImpl(3002);
    }
    
    public EndEvent createExceptionEndEvent() {
        return new EndEventImpl(3001);
    }
    
    public EndEvent createMessageEndEvent() {
        return new EndEventImpl(3003);
    }
    
    /**
     * Attached events use the 4000 range: null 4000, message 4002, exception 4003, timer 4004.
     */
    public AttachedEvent createNullAttachedEvent() {
        return new AttachedEventImpl(4000);
    }
    
    public AttachedEvent createExceptionAttachedEvent() {
        return new AttachedEventImpl(4003);
    }

    public AttachedEvent createMessageAttachedEvent() {
        return new AttachedEventImpl(4002);
    }
    
    public AttachedEvent createTimerAttachedEvent() {
        return new AttachedEventImpl(4004);
    }
    
    /**
     * Splits take 1, 2 and 3 for the AND, OR and XOR creators. The joins below reuse the same
     * three values for the same kinds, even though SplitImpl and JoinImpl are separate classes.
     */
    public Split createANDSplit() {
        return new SplitImpl(1);
    }

    public Split createORSplit() {
        return new SplitImpl(2);
    }

    public Split createXORSplit() {
        return new SplitImpl(3);
    }

    public Join createANDJoin() {
        return new JoinImpl(1);
    }

    public Join createORJoin() {
        return new JoinImpl(2);
    }

    public Join createXORJoin() {
        return new JoinImpl(3);
    }

    /**
     * The pool and the worker come from separate calls, and this factory does not add the worker
     * to the pool.
     */
    public BPDTaskWorkerPool createTaskWorkerPool() {
        return new BPDTaskWorkerPoolImpl();
    }

    public BPDTaskWorker createTaskWorker() {
        return new BPDTaskWorkerImpl();
    }
}
