/*
 * Writes a SimulationParticipantOverride into an Element with toXML and rebuilds it with fromXML,
 * comparing every field.
 */
package com.alvilin.optimizer.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;
import org.junit.Test;

public class SimulationParticipantOverrideTest {

    @Test
    public void overrideRoundTripsThroughXml() {
        SimulationParticipantOverride o = new SimulationParticipantOverride();
        // Round-tripping ID 42 through its external string and the Participant cast gives a typed
        // ID equal to the one created.
        ID<POType.Participant> id = POType.Participant.cast(ID.fromExternalString(
            ID.toExternalString(ID.get(POType.Participant, new java.math.BigDecimal(42)))));
        o.setParticipantId(id);
        o.setName(" Clerks ");
        o.setCapacity("5");
        o.setPercentageAvailable(75.0);
        o.setCostPerHour(12.5);
        Element e = new Element("participantOverride");
        o.toXML(e);

        SimulationParticipantOverride copy = SimulationParticipantOverride.fromXML(e);
        assertEquals(id, copy.getParticipantId());
        // The name was set as " Clerks " and comes back trimmed.
        assertEquals("Clerks", copy.getName());
        assertEquals("5", copy.getCapacity());
        assertEquals(Double.valueOf(75.0), copy.getPercentageAvailable());
        // Efficiency was never set, so it stays null after the round trip instead of getting a
        // default.
        assertNull(copy.getPercentageEfficiency());
        assertEquals(Double.valueOf(12.5), copy.getCostPerHour());
    }
}
