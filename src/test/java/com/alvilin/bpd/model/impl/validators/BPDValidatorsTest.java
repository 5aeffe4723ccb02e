/*
 * Runs the authoring-time validators on small in-memory diagrams and reads back the message ids
 * they append to a shared error list. It covers start-event rules for embedded and event
 * subprocess diagrams, name uniqueness for variables, lanes and flow objects, and identifier rules
 * for tracked fields, the pool's restricted name and searchable-field aliases. It also drives the
 * tracked-field helper, which reuses or names tracked fields. diagram and startEvent build the
 * models, and ids turns the accumulated errors into a comparable string. Validators only append to
 * the list, so tests clear it between checks.
 */
package com.alvilin.bpd.model.impl.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Authoring-time validation of diagrams and the tracked-field helper: start-event
 * rules, name uniqueness and tracking identifiers.
 */
public class BPDValidatorsTest
{
    /**
     * Validators append to this list and never reset it, so a test that does not clear it sees
     * errors from earlier calls as well; JUnit gives each test a fresh instance.
     */
    private final List<ValidationError> errors = new ArrayList<ValidationError>();

    /**
     * The diagram type is taken from a transfer helper attached as the diagram's PO, which is
     * where the embedded validator can read it. Each diagram is named "Sub" and has one pool with
     * one lane.
     */
    private BPDBusinessProcessDiagramImpl diagram(BPDType type)
    {
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        diagram.setName("Sub");
        BPDTransferDataHelper po = new BPDTransferDataHelper();
        po.setBPDType(type);
        diagram.setBusinessProcessDiagramPo(po);
        diagram.createPool().createLane();
        return diagram;
    }

    /**
     * A null action type leaves the event with no event action at all, unlike the none-type
     * action.
     */
    private BPDEventImpl startEvent(BPDBusinessProcessDiagramImpl diagram, Integer actionType) throws Exception
    {
        BPDLaneImpl lane = ((BPDPoolImpl) diagram.getDefaultPool()).getLanes().get(0);
        BPDFlowObjectImpl flowObject = lane.createFlowObject();
        BPDEventImpl event = new BPDEventImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), flowObject);
        flowObject.setComponent(event);
        if (actionType != null)
            event.addEventAction(actionType.intValue());
        return event;
    }

    /**
     * Keeps the text after the last '.' of each message id; with no '.', lastIndexOf gives -1, so
     * the whole id is kept. Ids are joined by single spaces and an empty list yields "".
     */
    private String ids()
    {
        StringBuilder sb = new StringBuilder();
        for (ValidationError error : errors)
            sb.append(error.getMessageId().substring(error.getMessageId().lastIndexOf('.') + 1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void embeddedDiagramValidatorChecksStartEvents() throws Exception
    {
        BPDBusinessProcessDiagramImpl sub = diagram(BPDType.Embedded);
        // A start event with no action and one with a none-type action are both accepted in an
        // embedded diagram.
        startEvent(sub, null);
        startEvent(sub, BpmnEventAction.NONE_EVENT_ACTION_TYPE);
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("", ids());
        // Adding a timer and a message start event together produce exactly one error, and the
        // list was still empty before this call. Its message carries the diagram name "Sub".
        startEvent(sub, BpmnEventAction.TIMER_EVENT_ACTION_TYPE);
        startEvent(sub, BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE);
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("MESSAGE_ID_SP_UNSUPPORT_START_TYPE", ids());
        assertTrue(errors.get(0).getMessage().contains("Sub"));
    }

    @Test
    public void eventSubprocessAllowsOneTriggeredStartEvent() throws Exception
    {
        BPDBusinessProcessDiagramImpl sub = diagram(BPDType.Event);
        // An event subprocess with no start event passes, but one whose start event has no action
        // is rejected.
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("", ids());
        BPDEventImpl event = startEvent(sub, null);
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE", ids());
        errors.clear();
        // Once that start event has an exception action it passes; a second, timer-triggered start
        // event is reported as an extra start node.
        event.addEventAction(BpmnEventAction.EXCEPTION_EVENT_ACTION_TYPE);
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("", ids());
        startEvent(sub, BpmnEventAction.TIMER_EVENT_ACTION_TYPE);
        new BPDEmbeddedDiagramValidator(sub, errors).validate();
        assertEquals("MESSAGE_ID_EXTRA_START_NODE", ids());
    }

    @Test
    public void newFlowObjectsAreValidatedWithTheDiagram() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = diagram(BPDType.TopLevel);
        BPDLaneImpl lane = ((BPDPoolImpl) diagram.getDefaultPool()).getLanes().get(0);
        // Two flow objects created without names are reported as duplicates, one error for each.
        lane.createFlowObject();
        lane.createFlowObject();
        diagram.validate(errors);
        assertEquals("MESSAGE_ID_DUPLICATE_NAME MESSAGE_ID_DUPLICATE_NAME", ids());
    }

    @Test
    public void namesMustBeUniqueInTheirScope() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = diagram(BPDType.TopLevel);
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        BPDLocalVariableImpl x = pool.createPrivateVariable();
        x.setName("amount");
        BPDLocalVariableImpl y = pool.createPrivateVariable();
        y.setName("amount");
        // The validator checks the value passed in against the pool's other variables, not y
        // itself: "amount" clashes with x, while "total" does not.
        y.getPropertyValidator("name").validate("amount", errors);
        assertEquals("MESSAGE_ID_VARIABLE_NOT_UNIQUE", ids());
        errors.clear();
        y.getPropertyValidator("name").validate("total", errors);
        assertEquals("", ids());

        BPDLaneImpl other = pool.createLane();
        pool.getLanes().get(0).setName("Clerk");
        other.setName("Clerk");
        other.getPropertyValidator("name").validate("Clerk", errors);
        // Two lanes named "Clerk" yield exactly one error; its id is not checked.
        assertEquals(1, errors.size());

        errors.clear();
        // a and b sit in different lanes of the same pool and still clash, so flow-object names
        // are checked across lanes.
        BPDFlowObjectImpl a = pool.getLanes().get(0).createFlowObject();
        a.setName("Approve");
        BPDFlowObjectImpl b = other.createFlowObject();
        b.setName("Approve");
        b.getPropertyValidator("name").validate("Approve", errors);
        assertEquals("MESSAGE_ID_DUPLICATE_NAME", ids());
        errors.clear();
        // After b is renamed, validating the value "Approve" still fails because it clashes with
        // a. The full diagram check then finds no duplicate flow-object name.
        b.setName("Approve again");
        b.getPropertyValidator("name").validate("Approve", errors);
        assertEquals("MESSAGE_ID_DUPLICATE_NAME", ids());
        errors.clear();
        diagram.validate(errors);
        assertTrue(ids(), !ids().contains("DUPLICATE_NAME"));
    }

    @Test
    public void trackingIdentifiersFollowTheDatabaseRules() throws Exception
    {
        BPDPoolImpl pool = (BPDPoolImpl) diagram(BPDType.TopLevel).getDefaultPool();
        BPDTrackedFieldImpl field = pool.createTrackedField("amount", BPDTrackedFieldImpl.NUMBER_TYPE, "tw.local.amount");
        // Each value gives one error, in this order: a leading digit, 31 characters (ten-letter
        // block three times plus "x"), an SQL keyword, and an empty name.
        field.getPropertyValidator("name").validate("1amount", errors);
        field.getPropertyValidator("name").validate("abcdefghijabcdefghijabcdefghijx", errors);
        field.getPropertyValidator("name").validate("SELECT", errors);
        field.getPropertyValidator("name").validate("", errors);
        assertEquals("MESSAGE_ID_INVALID_IDENTIFIER_START MESSAGE_ID_IDENTIFIER_TOO_LONG MESSAGE_ID_SQL_KEYWORD MESSAGE_ID_NOT_EMPTY", ids());

        errors.clear();
        // The pool's restricted name is checked only once auto-tracking is enabled; before that,
        // "1group" passes.
        pool.getPropertyValidator("restrictedName").validate("1group", errors);
        assertEquals("", ids());
        pool.setAutoTrackingEnabled(true);
        pool.getPropertyValidator("restrictedName").validate("1group", errors);
        assertEquals("MESSAGE_ID_INVALID_IDENTIFIER_START", ids());

        errors.clear();
        BPDSearchableFieldImpl first = pool.createSearchableField();
        first.setName("customer");
        BPDSearchableFieldImpl second = pool.createSearchableField();
        // A searchable field may not take an alias already used by another field in the pool.
        second.getPropertyValidator("name").validate("customer", errors);
        assertEquals("MESSAGE_ID_DUPLICATE_ALIAS", ids());
    }

    @Test
    public void trackedFieldHelperStartsTrackingUnderAUniqueName() throws Exception
    {
        BPDPoolImpl pool = (BPDPoolImpl) diagram(BPDType.TopLevel).getDefaultPool();
        // Tracking an expression that is already tracked returns the existing field, even with a
        // different name and type.
        BPDTrackedFieldImpl first = BPDTrackedFieldHelper.startTracking(pool, "amount", BPDTrackedFieldImpl.NUMBER_TYPE, "tw.local.amount");
        assertSame(first, BPDTrackedFieldHelper.startTracking(pool, "other", BPDTrackedFieldImpl.STRING_TYPE, "tw.local.amount"));
        // A new expression under a taken name gets the suffix "_1".
        BPDTrackedFieldImpl second = BPDTrackedFieldHelper.startTracking(pool, "amount", BPDTrackedFieldImpl.STRING_TYPE, "tw.local.order.amount");
        assertEquals("amount_1", second.getName());
        // The 30-character name "averyveryveryverylongfieldname" comes back shortened to 29
        // characters.
        BPDTrackedFieldImpl third = BPDTrackedFieldHelper.startTracking(pool, "averyveryveryverylongfieldname", BPDTrackedFieldImpl.STRING_TYPE, "tw.local.x");
        assertEquals(29, third.getName().length());
        // hasTracking finds a field by expression; after removeTracking it returns null for that
        // expression only, and "tw.local.amount" is still tracked.
        assertSame(second, BPDTrackedFieldHelper.hasTracking(pool, "tw.local.order.amount"));
        BPDTrackedFieldHelper.removeTracking(second);
        assertNull(BPDTrackedFieldHelper.hasTracking(pool, "tw.local.order.amount"));
        assertNotNull(BPDTrackedFieldHelper.hasTracking(pool, "tw.local.amount"));
    }
}
