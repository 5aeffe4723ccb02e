/*
 * Builds a small order-handling diagram in memory and checks how editing operations keep both
 * sides of each relation in step. It also checks that cloning a pool gives copies with their own
 * children, and that export followed by overlay rebuilds an equal diagram. buildDiagram fills the
 * shared fields, which each test reads afterwards. The diagram has one lane with three flow
 * objects, Start, Check and Decide. Start has a tracking event action, Check embeds another
 * process, and Decide is a gateway. Two flows connect them in that order, the first with one
 * control point, and a group holds Check and Decide.
 */
package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackedVariableUseImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayDecisionServiceImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.view.BPDViewLocalVariableDefaultValue;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

/**
 * Editing the process diagram model and its XML round trip through the visitors.
 */
public class BPDModelTest
{
    /**
     * Each model object in these tests gets its id here, so no two objects in one diagram share
     * one.
     */
    private static BPDObjectIdImpl nextId()
    {
        return BPDBusinessProcessDiagramFactory.getInstance().getNextId();
    }

    /**
     * Set by buildDiagram; the fields below it are the lane and three flow objects it creates,
     * kept so tests can reach them without searching the model.
     */
    private BPDBusinessProcessDiagramImpl diagram;
    private BPDLaneImpl lane;
    private BPDFlowObjectImpl task;
    private BPDFlowObjectImpl gateway;
    private BPDFlowObjectImpl start;

    /**
     * Start gets an event with one none-type action whose tracking implementation has one tracked
     * variable use. Check gets an embedded-process activity pointing at a freshly generated BPD
     * id, and Decide gets a gateway. Each component is created with its owning flow object and
     * then set on it, and each implementation is likewise set on its owner.
     */
    private void buildDiagram() throws Exception
    {
        diagram = new BPDBusinessProcessDiagramImpl(nextId());
        diagram.setName("Order");
        BPDPoolImpl pool = diagram.createPool();
        lane = pool.createLane();
        lane.setName("Clerk");
        start = lane.createFlowObject();
        start.setName("Start");
        BPDEventImpl event = new BPDEventImpl(nextId(), start);
        start.setComponent(event);
        BPDEventActionImpl action = event.addEventAction(BpmnEventAction.NONE_EVENT_ACTION_TYPE);
        BPDTrackingEventActionImpl tracking = new BPDTrackingEventActionImpl(nextId(), action);
        action.setImplementation(tracking);
        tracking.addTrackedVariableUse();
        task = lane.createFlowObject();
        task.setName("Check");
        BPDActivityImpl activity = new BPDActivityImpl(nextId(), task);
        activity.setBpmnTaskType(Integer.valueOf(BPDActivityImpl.TASK_TYPE_EMBEDDED));
        BPDEmbeddedBpdActivityImpl embedded = new BPDEmbeddedBpdActivityImpl(nextId(), activity);
        embedded.setEmbeddedBpdId(ID.get(POType.BPD, TWUUID.newUUID()));
        activity.setImplementation(embedded);
        task.setComponent(activity);
        gateway = lane.createFlowObject();
        gateway.setName("Decide");
        gateway.setComponent(new BPDGatewayImpl(nextId(), gateway));
        // The Start-to-Check flow gets a control point at (10, 20) tied to the lane; the second
        // flow has none, so getFlows().get(0) later means this one.
        BPDFlowImpl flow = (BPDFlowImpl) diagram.createFlow(null, start.newOutputPort(), task.newInputPort());
        flow.addControlPoint(lane, 10, 20);
        diagram.createFlow(null, task.newOutputPort(), gateway.newInputPort());
        // The group is added to the diagram and then given its members; membership is expected to
        // show from both sides, group and flow object.
        BPDGroupImpl group = new BPDGroupImpl(nextId(), diagram);
        diagram.add(group);
        group.addFlowObject(task);
        group.addFlowObject(gateway);
    }

    @Test
    public void editsGroupsControlPointsDistributionsAndTracking() throws Exception
    {
        buildDiagram();
        BPDGroupImpl group = diagram.getGroups().get(0);
        // Adding a flow object to the group also records the group on the flow object, and the
        // group reports the lane of its members.
        assertTrue(task.getGroups().contains(group));
        assertSame(lane, group.getLane());
        final List<String> changes = new ArrayList<String>();
        group.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                changes.add(e.getPropertyName());
            }
        });
        // The listener sees exactly one event, named "orientation", for this one setter call.
        group.setOrientation(Integer.valueOf(1));
        assertEquals("[orientation]", changes.toString());
        // Removing or clearing members updates each flow object's own group list too.
        group.removeFlowObject(task);
        assertFalse(task.getGroups().contains(group));
        group.clearFlowObjects();
        assertTrue(gateway.getGroups().isEmpty());

        BPDFlowImpl flow = (BPDFlowImpl) diagram.getFlows().get(0);
        BPDControlPointImpl point = flow.getControlPoints().get(0);
        assertSame(lane, point.getLane());
        // Removing the only control point leaves the flow itself in place, still recorded on both
        // ends by its bpmn id.
        point.remove();
        assertTrue(flow.getControlPoints().isEmpty());
        assertTrue(start.hasOutgoingFlowWithId(flow.getBpmnId()));
        assertTrue(task.hasIncomingFlowWithId(flow.getBpmnId()));

        BPDDataDistributionListImpl list = new BPDDataDistributionListImpl(task);
        BPDDataDistribution first = list.addDataDistribution();
        BPDDataDistribution second = list.addDataDistribution();
        // The first distribution added becomes the selected one until another id is chosen.
        assertSame(first, list.getSelectedDataDistribution());
        list.setSelectedDistributionId(second.getBpmnId());
        // The clone keeps the selection by position (index 1) but gives the distributions new ids,
        // so the copy's selected id differs from the original second's id.
        BPDDataDistributionListImpl copy = (BPDDataDistributionListImpl) list.clone();
        assertEquals(1, copy.getDistributions().indexOf(copy.getSelectedDataDistribution()));
        assertFalse(second.getBpmnId().equals(copy.getSelectedDistributionId()));

        BPDTrackingEventActionImpl tracking = (BPDTrackingEventActionImpl) ((BPDEventActionImpl) ((BPDEventImpl) start.getComponent()).getEventActions().get(0)).getImplementation();
        BPDTrackedVariableUseImpl use = (BPDTrackedVariableUseImpl) tracking.getTrackedVariableUses().get(0);
        // A tracked variable use removes itself from its tracking action.
        use.remove();
        assertTrue(tracking.getTrackedVariableUses().isEmpty());

        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        BpdParameterPO po = new BpdParameterPO();
        po.setParameterType(BpdParameterPO.TYPE_INPUT);
        po.setIsArrayOf(Boolean.FALSE);
        // An input-type PO puts the new parameter on the pool's input list.
        BPDParameterImpl parameter = pool.createParameter(po);
        assertTrue(pool.getInputParameters().contains(parameter));
        // The name set on the parameter is read back from the PO, and renaming a clone leaves the
        // original's name as it was.
        parameter.setName("amount");
        assertEquals("amount", po.getName());
        ((BPDParameterImpl) parameter.clone()).setName("total");
        assertEquals("amount", parameter.getName());
        BPDLocalVariableImpl variable = pool.createPrivateVariable();
        // Setting a default value object fills both the default text and the has-default flag.
        variable.setVariableDefaultValue(new BPDViewLocalVariableDefaultValue(Boolean.TRUE, "5"));
        assertEquals("5", variable.getDefaultValue());
        assertTrue(variable.getHasDefault());

        BPDEmbeddedBpdActivityImpl embedded = (BPDEmbeddedBpdActivityImpl) ((BPDActivityImpl) task.getComponent()).getImplementation();
        ID<POType.BPD> moved = ID.get(POType.BPD, TWUUID.newUUID());
        Map<Reference, Reference> updates = new HashMap<Reference, Reference>();
        // The map keys local references; the embedded activity's current process reference is
        // mapped to a new id, and the call returns true when it rewrites it.
        updates.put(Reference.getLocalReference(embedded.getEmbeddedProcessId()), Reference.getLocalReference(moved));
        assertTrue(embedded.updateExternalDependencies(updates));
        assertEquals(moved, embedded.getEmbeddedProcessId());

        // Keys are distinct instances; the third put replaces "x" under "a" in its original slot,
        // so values come out in first-insertion order as "[z, y]".
        BPDListMap map = new BPDListMap();
        map.put(new BPDObjectIdImpl("a"), "x");
        map.put(new BPDObjectIdImpl("b"), "y");
        map.put(new BPDObjectIdImpl("a"), "z");
        assertEquals("[z, y]", map.values().toString());
    }

    @Test
    public void aClonedPoolLaneFlowObjectAndTrackingActionHaveTheirOwnChildren() throws Exception
    {
        buildDiagram();
        // The private variable and the decision-service implementation are added before cloning so
        // the copy has children of those kinds to check.
        BPDPoolImpl pool = lane.getPool();
        pool.createPrivateVariable();
        BPDGatewayImpl decision = (BPDGatewayImpl) gateway.getComponent();
        decision.setImplementation(new BPDGatewayDecisionServiceImpl(nextId(), decision));
        BPDPoolImpl poolCopy = (BPDPoolImpl) pool.clone();
        // Changes to the copy, a new lane and a removed variable, leave the original pool's counts
        // at one each.
        poolCopy.createLane();
        ((BPDLocalVariableImpl) poolCopy.getPrivateVariables().get(0)).remove();
        assertEquals(1, pool.getLanes().size());
        assertEquals(1, pool.getPrivateVariables().size());
        assertTrue(poolCopy.getPrivateVariables().isEmpty());
        BPDLaneImpl laneCopy = poolCopy.getLanes().get(0);
        assertSame(poolCopy, laneCopy.getPool());
        // A flow object added to the copied lane does not raise the original lane's count above
        // its three.
        laneCopy.createFlowObject();
        assertEquals(3, lane.getFlowObjects().size());

        BPDFlowObjectImpl startCopy = (BPDFlowObjectImpl) laneCopy.getFlowObjects().get(0);
        assertSame(laneCopy, startCopy.getLane());
        // The copied Start has its own pre-assignments and its own event component, not the
        // original's.
        assertNotSame(start.getPreAssignments(), startCopy.getPreAssignments());
        BPDEventImpl eventCopy = (BPDEventImpl) startCopy.getComponent();
        assertNotSame(start.getComponent(), eventCopy);
        // Index 2 is Decide, so the copied gateway's decision implementation points back at the
        // copied gateway, not the original.
        BPDGatewayImpl decisionCopy = (BPDGatewayImpl) ((BPDFlowObjectImpl) laneCopy.getFlowObjects().get(2)).getComponent();
        assertSame(decisionCopy, ((BPDGatewayDecisionServiceImpl) decisionCopy.getImplementation()).getGateway());
        BPDTrackingEventActionImpl tracking = (BPDTrackingEventActionImpl) ((BPDEventActionImpl) ((BPDEventImpl) start.getComponent()).getEventActions().get(0)).getImplementation();
        BPDTrackingEventActionImpl trackingCopy = (BPDTrackingEventActionImpl) ((BPDEventActionImpl) eventCopy.getEventActions().get(0)).getImplementation();
        // The copy starts with one cloned use, so after adding one it has two while the original
        // keeps one; removing one from the copy brings it back to one.
        trackingCopy.addTrackedVariableUse();
        assertEquals(1, tracking.getTrackedVariableUses().size());
        ((BPDTrackedVariableUseImpl) trackingCopy.getTrackedVariableUses().get(0)).remove();
        assertEquals(1, trackingCopy.getTrackedVariableUses().size());
        assertEquals(1, tracking.getTrackedVariableUses().size());
    }

    @Test
    public void exportThenImportRestoresTheDiagram() throws Exception
    {
        buildDiagram();
        BPDTransferDataHelper helper = BPDTransferDataHelperFactory.getInstance().create();
        helper.setName("Order");
        helper.setDiagram(diagram);
        // Export writes the diagram as a child element of root, which overlay then reads into an
        // empty diagram with a new id.
        Element root = new Element("root");
        ExportImportContext context = new ExportImportContext(null, false);
        helper.export(root, context);
        assertNotNull(root.getChild(BPDBusinessProcessDiagramImpl.ELEMENT_NAME));

        BPDTransferDataHelper imported = BPDTransferDataHelperFactory.getInstance().create();
        BPDBusinessProcessDiagramImpl copy = new BPDBusinessProcessDiagramImpl(nextId());
        imported.setDiagram(copy);
        imported.overlay(root, context);

        assertEquals("Order", copy.getName());
        assertEquals(3, copy.getAllFlowObjects().size());
        // Flow objects keep their bpmn ids through the round trip, so the original ids find their
        // copies.
        BPDFlowObjectImpl task2 = (BPDFlowObjectImpl) copy.findFlowObjectById(task.getBpmnId());
        assertEquals("Check", task2.getName());
        BPDActivityImpl activity = (BPDActivityImpl) task2.getComponent();
        // The round trip must return the embedded task type that buildDiagram set, checked here as
        // the literal 6.
        assertEquals(Integer.valueOf(6), activity.getBpmnTaskType());
        assertEquals(((BPDEmbeddedBpdActivityImpl) ((BPDActivityImpl) task.getComponent()).getImplementation()).getEmbeddedProcessId(),
            ((BPDEmbeddedBpdActivityImpl) activity.getImplementation()).getEmbeddedProcessId());
        BPDEventImpl event = (BPDEventImpl) ((BPDFlowObjectImpl) copy.findFlowObjectById(start.getBpmnId())).getComponent();
        BPDTrackingEventActionImpl tracking = (BPDTrackingEventActionImpl) ((BPDEventActionImpl) event.getEventActions().get(0)).getImplementation();
        assertEquals(1, tracking.getTrackedVariableUses().size());
        assertTrue(copy.findFlowObjectById(gateway.getBpmnId()).getName().equals("Decide"));
        BPDFlowImpl flow = (BPDFlowImpl) copy.getFlows().get(0);
        assertEquals(start.getBpmnId(), flow.getSourceId());
        // The control point's lane is resolved to the lane in the imported copy, found by the
        // original lane's id.
        assertSame(copy.findLaneWithId(lane.getBpmnId()), flow.getControlPoints().get(0).getLane());
        BPDGroupImpl group = copy.getGroups().get(0);
        assertEquals(2, group.getFlowObjects().size());

        Element plain = new Element("root");
        // The visitor alone writes the nested diagram, pool, lane and flowObject elements, with
        // one flowObject per flow object.
        diagram.accept(diagram.getElementName(), new BPDToXMLVisitor(plain));
        assertEquals(3, plain.getChild(BPDBusinessProcessDiagramImpl.ELEMENT_NAME).getChild("pool").getChild("lane").getChildren("flowObject").size());
    }
}
