/*
 * Checks that component factories looked up by name are kept per name and create the matching
 * component type with its starting end states. It also checks how a Coach derives its ordered
 * button list and its end states from each CoachButton's seq, displayed and special flags. A
 * property change listener records the old end state fired when a button is removed, and an export
 * to an XML element followed by overlay onto a new Coach shows which buttons come through.
 */
package com.alvilin.component.coach.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactory;
import com.alvilin.component.exitpoint.persistence.ExitPoint;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.expimp.ExportImportContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The process item components and their factories: factories found by component name,
 * end states read from the settings, and the coach's buttons and end states.
 */
public class ComponentsTest
{
    @Test
    public void factoriesNamedInTheSettingsCreateTheirComponents() throws Exception
    {
        TWComponentPOFactory factory = TWComponentPOFactory.getFactory("ExitPoint");
        // A second lookup by the same name returns the same factory instance.
        assertSame(factory, TWComponentPOFactory.getFactory("ExitPoint"));
        assertTrue(factory.createTWComponentPO() instanceof ExitPoint);
        assertSame(POType.Component.ExitPoint, factory.getPOType());

        TWComponentPO decision = TWComponentPOFactory.getFactory("ILOGDecision").createTWComponentPO();
        assertTrue(decision instanceof ILOGDecision);
        // An ILOGDecision starts with one end state, Out, whose label is also Out.
        assertEquals(Arrays.asList(new EndState("Out", "Out")), decision.getEndStates());
        assertTrue(TWComponentPOFactory.getFactory("ICMCaseConnector").createTWComponentPO().getEndStates().size() == 1);
    }

    @Test
    public void coachButtonsGiveTheEndStates() throws Exception
    {
        Coach coach = new Coach();
        // Collects the old value of each endStates change; it is final so the anonymous listener
        // can add to it.
        final List<Object> removed = new ArrayList<Object>();
        coach.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if ("endStates".equals(e.getPropertyName())) removed.add(e.getOldValue());
            }
        });
        CoachButton ok = coach.addButton();
        CoachButton cancel = coach.addButton();
        // Each new button gets its own label, and isUnique reports ok's label as taken when
        // checked for cancel on buttonLabel.
        assertFalse(ok.getButtonLabel().equals(cancel.getButtonLabel()));
        assertFalse(coach.isUnique(ok.getButtonLabel(), cancel, "buttonLabel"));
        // seq sets the order: cancel at 1 comes before ok at 2, and help at HELP_BUTTON_SEQ comes
        // after both.
        ok.setSeq(BigDecimal.valueOf(2));
        ok.setEndStateId("ok");
        ok.setIsDisplayed(true);
        cancel.setSeq(BigDecimal.valueOf(1));
        cancel.setEndStateId("cancel");
        CoachButton help = coach.addButton();
        help.setSeq(Coach.HELP_BUTTON_SEQ);
        help.setIsSpecial(true);
        help.setEndStateId("help");
        assertEquals(Arrays.asList(cancel, ok, help), coach.getCoachButtons());
        // The special help button is left out of the custom buttons.
        assertEquals(Arrays.asList(cancel, ok), coach.getCustomCoachButtons());
        // End states come from ok, which is displayed, and from help; cancel, never set to
        // displayed, gives none.
        assertEquals(Arrays.asList(new EndState("ok", ok.getButtonLabel()), new EndState("help", help.getButtonLabel())), coach.getEndStates());

        coach.removeCoachButton(ok);
        // The removal fires one endStates change whose old value is ok's end state.
        assertEquals(Arrays.asList(new EndState("ok", ok.getButtonLabel())), removed);
        assertNull(coach.getCoachButtonForEndState(new EndState("ok", null)));
        // With no button left for the ok end state, lookup gives null and the display text becomes
        // a missing-button marker carrying the id.
        assertEquals("<missing button id='ok'>", coach.displayEndState(new EndState("ok", null)));

        Element element = new Element("coach");
        coach.setTitle("Review");
        coach.export(element, new ExportImportContext(null, false));
        Coach copy = new Coach();
        copy.overlay(element, new ExportImportContext(null, false));
        assertEquals("Review", copy.getTitle());
        // After ok was removed, cancel and help remain, with help second.
        assertEquals(2, copy.getCoachButtons().size());
        assertEquals("help", copy.getCoachButtons().get(1).getEndStateId());
    }
}
