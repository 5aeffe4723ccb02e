/*
 * Checks how ImportTreeModel files root objects into folder and item nodes and how an item node's
 * action, rename and item properties drive one another. Item is a minimal RootXMLObject whose type
 * is always Kind.BPD. ExternalItem adds the RootXMLExternalIdObject marker and has no author
 * folder. The single test builds a model, sets a filename, adds three items, reads counts and
 * choices, then edits the Order node step by step. Each later assertion depends on the property
 * values left by the step before it.
 */
package com.alvilin.expimp;

import org.junit.Test;

import java.util.Arrays;
import java.util.Iterator;

import static org.junit.Assert.*;

public class ImportTreeModelTest {

    enum Kind { BPD, TWClass }

    static class Item implements RootXMLObject {
        final String id, name, folder;

        Item(String id, String name, String folder) {
            this.id = id;
            this.name = name;
            this.folder = folder;
        }

        public Enum<?> getType() { return Kind.BPD; }
        public String getXmlId() { return id; }
        public String getAuthorFolder() { return folder; }
        public String getName() { return name; }
    }

    /**
     * Passes a null folder to Item; the test expects nodes for such objects to offer only the keep
     * and replace choices.
     */
    static class ExternalItem extends Item implements RootXMLExternalIdObject {
        ExternalItem(String id, String name) {
            super(id, name, null);
        }
    }

    /**
     * Advances the iterator without reading elements, so it consumes it; callers need a fresh
     * iterator for each count.
     */
    private static int count(Iterator it) {
        int n = 0;
        for (; it.hasNext(); it.next()) n++;
        return n;
    }

    @Test
    public void itemsAreFiledUnderTheirFoldersAndResolveConflicts() {
        ImportTreeModel model = new ImportTreeModel(new ImportModel());
        // The model reports non-empty before any filename is set and empty right after, until
        // items are added.
        assertFalse(model.isEmpty());
        model.setFilename("app.twx");
        assertTrue(model.isEmpty());
        model.addItem(new Item("1", "Order", "Sales/Orders"), null, new ImportInstruction(1, false), false, null);
        model.addItem(new Item("2", "Invoice", "/Sales//"), null, new ImportInstruction(1, false), true, "broken");
        model.addItem(new ExternalItem("3", "Rule"), null, new ImportInstruction(2, true), false, null);
        // Five nodes: the three items plus two folders, so "/Sales//" must resolve to the same
        // Sales folder as "Sales/Orders", with stray slashes ignored.
        assertEquals(5, model.size());
        assertEquals(2, count(model.iterateFolderNodes()));
        assertEquals(3, count(model.iterateItemNodes()));
        assertSame(model.getRootNode(), model.getElements(null)[0]);
        assertFalse(model.isEmpty());

        ItemNode order = null, invoice = null, rule = null;
        for (Iterator it = model.iterateItemNodes(); it.hasNext(); ) {
            ItemNode node = (ItemNode) it.next();
            if (node.getOldName().equals("Order")) order = node;
            else if (node.getOldName().equals("Invoice")) invoice = node;
            else rule = node;
        }
        assertTrue(invoice.isError());
        assertEquals("New Version", order.getAction());
        // A non-external item offers six action choices and defaults to "New Version".
        assertEquals(6, order.getActionChoices().length);
        assertEquals(Arrays.asList("Keep Existing Version", "Replace Existing Version"), Arrays.asList(rule.getActionChoices()));
        assertFalse(rule.setPropertyValue("action", "New Version (Prefix)"));
        assertFalse(rule.canModify("item"));

        // Choosing the prefix action makes the node an error until a rename text is given; "X_"
        // then yields "X_Order".
        assertTrue(order.setPropertyValue("action", "New Version (Prefix)"));
        assertTrue(order.canModify("rename"));
        assertTrue(order.isError());
        assertTrue(order.setPropertyValue("rename", "X_"));
        assertEquals("X_Order", order.getPropertyValue("item"));
        assertFalse(order.isError());
        // Switching to suffix reuses the same rename text at the end, giving "OrderX_".
        assertTrue(order.setPropertyValue("action", "New Version (Suffix)"));
        assertEquals("OrderX_", order.getNewName());
        // Typing a new item name switches the action to "New Version (Rename)" and copies the name
        // into the rename property.
        assertTrue(order.setPropertyValue("item", "Purchase"));
        assertEquals("New Version (Rename)", order.getPropertyValue("action"));
        assertEquals("Purchase", order.getPropertyValue("rename"));
        // Replacing restores the old name and clears the rename text; unknown actions or
        // properties return false.
        assertTrue(order.setPropertyValue("action", "Replace Existing Version"));
        assertEquals("Order", order.getNewName());
        assertNull(order.getPropertyValue("rename"));
        assertFalse(order.setPropertyValue("action", "Merge"));
        assertFalse(order.setPropertyValue("colour", "red"));

        model.clearItems();
        assertEquals(0, model.size());
        assertNull(model.getRootNode());
    }
}
