/*
 * Tests that a gateway's decision service keeps its input and output mappings aligned with the
 * attached process's parameters, reports validation errors, clones its mappings deeply, and
 * restores mappings from exported XML. service() builds a fresh diagram with a pool, lane, flow
 * object and gateway, and makes the service that gateway's implementation; process() builds a
 * library tree element with the fixed PROCESS id and given parameter lists. Param implements both
 * callable parameter interfaces, so one object can be mapped as an input or an output.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.expimp.ExportImportContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * A gateway's decision service keeps its parameter mappings in step with the attached process.
 */
public class BPDGatewayDecisionServiceImplTest
{
    /** A parameter of the attached process, as the library tree describes it. */
    private static class Param implements TWCallableInputParameter<POType.ProcessParameter>, TWCallableOutputParameter<POType.ProcessParameter>
    {
        /**
         * Each Param gets a new random id; the export test compares these ids, so restored
         * mappings must keep the parameter id.
         */
        final ID<POType.ProcessParameter> id = ID.get(POType.ProcessParameter, TWUUID.newUUID());
        final String name;
        final boolean hasDefault;

        Param(String name, boolean hasDefault)
        {
            this.name = name;
            this.hasDefault = hasDefault;
        }

        public ID<POType.ProcessParameter> getId() { return id; }
        public String getName() { return name; }
        /**
         * Every Param reports the same STRING class reference, so all mappings share one type.
         */
        public Reference<POType.TWClass> getClassRef() { return STRING; }
        public boolean isList() { return false; }
        public boolean isHasDefault() { return hasDefault; }
        public String getDescription() { return null; }
        /**
         * The default value is "0" only when hasDefault is set, matching isHasDefault.
         */
        public String getDefaultValue() { return hasDefault ? "0" : null; }
    }

    private static final Reference<POType.TWClass> STRING = Reference.getLocalReference(ID.get(POType.TWClass, TWUUID.newUUID()));
    private static final ID<POType.TWProcess> PROCESS = ID.get(POType.TWProcess, TWUUID.newUUID());

    private static TWTreeProcessElement process(List inputs, List outputs)
    {
        // Only the process id, the name "Decide" and the two parameter lists are given; the other
        // arguments are null.
        return new TWTreeProcessElement(null, PROCESS, null, null, null, "Decide", null, null, null, null, null, inputs, outputs);
    }

    private BPDGatewayDecisionServiceImpl service()
    {
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        BPDFlowObjectImpl flowObject = diagram.createPool().createLane().createFlowObject();
        BPDGatewayImpl gateway = new BPDGatewayImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), flowObject);
        BPDGatewayDecisionServiceImpl service = new BPDGatewayDecisionServiceImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), gateway);
        // The service constructor already takes the gateway, so this call completes the link in
        // the other direction.
        gateway.setImplementation(service);
        return service;
    }

    @Test
    public void mappingsFollowTheAttachedProcess() throws Exception
    {
        Param amount = new Param("amount", false);
        Param region = new Param("region", true);
        Param approved = new Param("approved", false);
        BPDGatewayDecisionServiceImpl service = service();
        // The attached process has inputs amount and region and the output approved.
        service.setCallableRefByUser(Reference.getLocalReference(PROCESS), process(Arrays.asList(amount, region), Arrays.asList(approved)));
        service.createInputParameterMapping(amount, STRING);
        service.createInputParameterMapping(region, STRING);
        service.createOutputParameterMapping(approved, STRING);
        assertEquals(2, service.getInputActivityParameterMapping().length);
        // The second mapping belongs to region, which has a default, so it reports using the
        // default.
        assertTrue(service.getInputActivityParameterMapping()[1].isUseDefault());

        // Refreshing against a process without region drops region's mapping from both the mapping
        // array and the mapping list.
        service.refreshMappings(process(Arrays.asList(amount), Arrays.asList(approved)));
        assertEquals(1, service.getInputActivityParameterMapping().length);
        assertEquals("amount", service.getInputActivityParameterMapping()[0].getName());
        assertEquals(1, service.getInputParameterMappings().size());

        // The same list is reused below, so the later count of 1 means the second validation added
        // exactly one error.
        List<ValidationError> errors = new ArrayList<ValidationError>();
        service.validate(errors);
        assertEquals(0, errors.size());
        // Removing the amount mapping leaves no input mapping, and refreshing with the same
        // process does not make the next validation pass.
        service.getInputParameterMappings().get(0).remove();
        assertEquals(0, service.getInputActivityParameterMapping().length);
        service.refreshMappings(process(Arrays.asList(amount), Arrays.asList(approved)));
        service.validate(errors);
        assertEquals(1, errors.size());

        BPDGatewayDecisionServiceImpl copy = (BPDGatewayDecisionServiceImpl) service.clone();
        // The clone holds its own mapping objects rather than sharing the original's.
        assertNotSame(service.getOutputActivityParameterMapping()[0], copy.getOutputActivityParameterMapping()[0]);
    }

    @Test
    public void exportedMappingsAreRestored() throws Exception
    {
        BPDGatewayDecisionServiceImpl service = service();
        // The process has no parameters, so the mappings below come only from the explicit create
        // calls.
        service.setCallableRefByUser(Reference.getLocalReference(PROCESS), process(Collections.emptyList(), Collections.emptyList()));
        // The input mapping is renamed to "total", the name checked after restoring.
        service.createInputParameterMapping(new Param("amount", false), STRING).setName("total");
        service.createOutputParameterMapping(new Param("approved", false), STRING);
        service.setAttachedActivityId(null);
        Element element = new Element(BPDGatewayDecisionServiceImpl.ELEMENT_NAME);
        ExportImportContext context = new ExportImportContext(null, false);
        service.export(element, context);

        BPDGatewayDecisionServiceImpl restored = service();
        // The element is overlaid onto a freshly built service, sharing the export context.
        restored.overlay(element, context);
        assertEquals("total", restored.getInputActivityParameterMapping()[0].getName());
        assertEquals(1, restored.getOutputActivityParameterMapping().length);
        assertEquals(service.getOutputActivityParameterMapping()[0].getParameterId(), restored.getOutputActivityParameterMapping()[0].getParameterId());
    }
}
