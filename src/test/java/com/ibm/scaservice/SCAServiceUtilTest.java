/*
 * Tests the SCA service implementation that gets generated into a new process. It checks the five
 * variables the implementation adds, in order, and the start link into a switch. The switch routes
 * to the SCA connector under its condition on isProcessCenter being false and to the coach by the
 * DEFAULT end state, and both lead to the exit point. Calling update afterwards must leave the
 * variable count unchanged for a process that already has its coach.
 */
package com.ibm.scaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SCAServiceUtilTest {

    @Test
    public void implementationSwitchesBetweenConnectorAndCoach() throws Exception {
        PersistenceServicesStandIn.install();
        // The app's versioning context is passed both to the create call and to the later update
        // call.
        VersioningContext tip = SystemDataSeed.createProcessApp("Shipping", "SHI");
        TWProcess process = TWProcessFactory.getInstance().createProcess(true);
        process.setName("Ship");
        process.setVersioningContext(tip);

        SCAServiceUtil.createSCAServiceImplementation(process, false, tip);

        List<String> variables = new ArrayList<String>();
        for (TWProcessVariable variable : process.getProcessVariables()) {
            variables.add(variable.getName());
        }
        // List equality checks order as well as names; the first variable, isImplemented, has to
        // default to the string "false".
        assertEquals(Arrays.asList("isImplemented", "isInSync", "isDeployed", "isProcessCenter", "modifedExecutionSaveState"), variables);
        assertEquals("false", process.getProcessVariables().get(0).getDefaultValue());

        // Each item type is looked up by name and only the first one is taken, so this expects one
        // of each.
        TWProcessItem switchItem = process.getProcessItems("Switch").get(0);
        TWProcessItem coach = process.getProcessItems("Coach").get(0);
        TWProcessItem connector = process.getProcessItems("SCAConnector").get(0);
        TWProcessItem end = process.getProcessItems("ExitPoint").get(0);
        assertEquals(switchItem, process.getStartLink().getToItem());
        TWSwitchCondition condition = ((TWSwitch) switchItem.getTWComponentPO()).getSwitchConditions().get(0);
        assertTrue(condition.getCondition().contains("tw.local.isProcessCenter == false"));

        // Exactly two links leave the switch: the one to the coach carries the DEFAULT end state,
        // and the other must reach the connector with the condition's end state id, so a matching
        // condition selects the connector.
        List<TWProcessLink> fromSwitch = process.getProcessLinksFrom(switchItem);
        assertEquals(2, fromSwitch.size());
        for (TWProcessLink link : fromSwitch) {
            if (link.getToItem().equals(coach)) {
                assertEquals("DEFAULT", link.getEndStateId());
            } else {
                assertEquals(connector, link.getToItem());
                assertEquals(condition.getEndStateId(), link.getEndStateId());
            }
        }
        assertEquals(end, process.getProcessLinksFrom(coach).get(0).getToItem());
        assertEquals(end, process.getProcessLinksFrom(connector).get(0).getToItem());

        // a service that has its coach already is left as it is
        SCAServiceUtil.updateSCAServiceImplementation(process, tip);
        // Still five variables shows that update added none of the generated variables a second
        // time.
        assertEquals(5, process.getProcessVariables().size());
    }
}
