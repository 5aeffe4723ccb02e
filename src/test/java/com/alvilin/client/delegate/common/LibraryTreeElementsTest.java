/*
 * Builds library-tree element objects directly, with most constructor arguments null, and checks
 * what their accessors derive from the rest. An external activity sorts its parameter list into
 * inputs and outputs by type. A UCA element answers parameter lookups and named values. A class
 * element decides copying from its class type. Favorite details build display and abbreviated
 * names when rename is called.
 */
package com.alvilin.client.delegate.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.common.ExternalActivityElement.ExternalActivityParameterElement;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The library-tree elements the server hands to the client.
 */
public class LibraryTreeElementsTest
{
    /**
     * Uses the type number both as the parameter type and as the value of its
     * ExternalActivityParameter ID, so two parameters with different types also get different IDs.
     */
    private static ExternalActivityParameterElement parameter(String name, int type)
    {
        return new ExternalActivityParameterElement(null, name, null, BigDecimal.valueOf(type),
            ID.get(POType.ExternalActivityParameter, BigDecimal.valueOf(type)), null, false, false, null);
    }

    @Test
    public void externalActivityParametersAreSplitIntoInputsAndOutputs()
    {
        // Only TYPE_INPUT is named here; input + 1 is some other type, and the test expects it on
        // the output side.
        int input = ExternalActivityParameter.TYPE_INPUT.intValue();
        ExternalActivityParameterElement in = parameter("in", input);
        ExternalActivityParameterElement out = parameter("out", input + 1);
        // The list is given as out then in, so the split is shown to go by type, not by position.
        ExternalActivityElement element = new ExternalActivityElement(null, null, null, null, "activity", null, null,
            Arrays.asList(out, in), null, null, null);
        assertEquals(Collections.singletonList(in), element.getInputParameters());
        assertEquals(Collections.singletonList(out), element.getOutputParameters());
        // A null parameter list yields an empty input list rather than null.
        assertTrue(new ExternalActivityElement(null, null, null, null, "none", null, null, null, null, null, null)
            .getInputParameters().isEmpty());
    }

    @Test
    public void ucaElementAnswersItsOwnValuesAndThoseOfEveryTreeElement()
    {
        // Of the fourteen arguments, "nightly", "guid-1" and BigDecimal.TEN are the ones read back
        // below through getValue under "name", "guid" and "schedType".
        UCATreeElement uca = new UCATreeElement(null, ID.get(POType.UCA, BigDecimal.ONE), null, null, "nightly", null,
            "guid-1", BigDecimal.TEN, null, null, null, null, "event", true);
        ID<POType.ProcessParameter> id = ID.get(POType.ProcessParameter, BigDecimal.ONE);
        UCATreeElement.Parameter parameter = new UCATreeElement.Parameter(null, id, true);
        uca.addParameter(parameter);
        // Lookup by ID returns the very instance that was added; an ID never added, here with
        // value TEN, gives null.
        assertSame(parameter, uca.getParameterById(id));
        assertNull(uca.getParameterById(ID.get(POType.ProcessParameter, BigDecimal.TEN)));
        assertEquals(Collections.singletonList(parameter), uca.getInputParameters());
        // This parameter is built with false as its last argument, yet it still joins the input
        // list, after the first one, in order of addition.
        UCATreeElement.Parameter added = new UCATreeElement.Parameter(null, ID.get(POType.ProcessParameter, BigDecimal.TEN), false);
        uca.addParameter(added);
        assertEquals(Arrays.asList(parameter, added), uca.getInputParameters());
        assertEquals(BigDecimal.TEN, uca.getValue("schedType"));
        assertEquals("nightly", uca.getValue("name"));
        assertEquals("guid-1", uca.getValue("guid"));
        // A key the element does not know gives null, not an exception.
        assertNull(uca.getValue("unknown"));
    }

    @Test
    public void onlySimpleAndComplexClassesMayBeCopied()
    {
        assertTrue(classElement(TWClass.SIMPLE_TYPE).allowCopy());
        assertTrue(classElement(TWClass.COMPLEX_TYPE).allowCopy());
        assertTrue(classElement(TWClass.COMPLEX_TYPE).isComplex());
        // A type outside the two constants, here 99, is expected to refuse copying.
        assertFalse(classElement(new BigDecimal(99)).allowCopy());
        assertEquals(TWClass.SIMPLE_TYPE, classElement(TWClass.SIMPLE_TYPE).getValue("classType"));
    }

    private static TWClassTreeElement classElement(BigDecimal type)
    {
        // Only the name and the class type are set; the type is what getValue returns under
        // "classType".
        return new TWClassTreeElement(null, null, null, null, "Customer", null, null, type, null, null, null, null, null);
    }

    @Test
    public void favoriteIsRenamedFromTheShownPartsAndAbbreviated()
    {
        FavoriteDetails favorite = new FavoriteDetails();
        favorite.setItemName("Order");
        favorite.setType("BPD");
        favorite.setProjectName("Sales");
        favorite.setSnapshotName("v1");
        favorite.setShowType(true);
        favorite.setShowProject(true);
        favorite.setShowSnapshot(true);
        // With all three show flags on, rename yields the item name, then the type, then project
        // and snapshot in parentheses separated by a comma.
        favorite.rename();
        assertEquals("Order BPD (Sales,v1)", favorite.getDisplayName());
        // "Order BPD (Sales,v1)" is 20 characters and comes back whole as the abbreviated name.
        assertEquals("Order BPD (Sales,v1)", favorite.getAbbreviatedName());
        favorite.setItemName("A very long favorite name");
        // rename is called again so both names are rebuilt from the new item name; the
        // 40-character display name "A very long favorite name BPD (Sales,v1)" abbreviates to its
        // first 20 characters plus "...".
        favorite.rename();
        assertEquals("A very long favorite...", favorite.getAbbreviatedName());
    }
}
