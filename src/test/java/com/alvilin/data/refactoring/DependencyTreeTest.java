/*
 * Tests DependencyTree and DependencyTreeHelper on small graphs of BPD ids in one snapshot
 * context. The tests cover node and edge lookup, selecting what the tree head depends on,
 * splitting items into displayed groups, highlighting, and the dependency cycle check after items
 * are deselected. JUnit makes a new instance for each test, so each test starts with an empty
 * tree.
 */
package com.alvilin.data.refactoring;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.Pair;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class DependencyTreeTest {

    private final VersioningContext ctx = VersioningContext.forSnapshot(ID.get(POType.Snapshot, new BigDecimal(3)));
    private final DependencyTree tree = new DependencyTree();

    private RefactoringItem node() {
        // Each call uses a new random UUID, so every call creates a distinct node.
        return tree.createNodeOrFind(ctx, ID.get(POType.BPD, TWUUID.newUUID()));
    }

    @Test
    public void selectionFollowsWhatTheHeadDependsOn() {
        // The graph is a→b→c, plus d→b, with a as head.
        RefactoringItem a = node(), b = node(), c = node(), d = node();
        tree.addToTreeHead(a);
        tree.createEdge(a, b);
        tree.createEdge(b, c);
        tree.createEdge(d, b);
        assertSame(b, tree.findNode(ctx, b.getId()));
        assertSame(b, tree.createNodeOrFind(ctx, b.getId()));
        // The argument order is the reverse of createEdge(b, c).
        assertTrue(tree.checkEdgeExists(c.getResolvedId(), b.getResolvedId()));
        assertEquals(Collections.singleton(b), tree.getDirectDependsOn());

        DependencyTreeHelper.markDependsOnItemsAsSelected(tree);
        // Selection follows edges from the head: a, b and c. d only points at b and stays
        // unselected.
        assertEquals(new HashSet<ID>(Arrays.asList(a.getId(), b.getId(), c.getId())), DependencyTreeHelper.getSelectedItemsIDs(tree, ctx));
        Pair<Set<RefactoringItem>, Set<RefactoringItem>> display = DependencyTreeHelper.getItemsToDisplay(tree);
        assertEquals(new HashSet<RefactoringItem>(Arrays.asList(a, b, c)), display.getFirst());
        // The second set holds the item that is not selected, d.
        assertEquals(Collections.singleton(d), display.getSecond());
        assertEquals(Collections.singleton(b.getId()), DependencyTreeHelper.getItemsToHighlight(tree, a));
        assertFalse(DependencyTreeHelper.isDependencyCyclePresent(tree, ctx, false));

        // Deselecting c leaves its parent b selected, and the cycle check then reports true.
        DependencyTreeHelper.setSelectedItemWithItsSubtree(tree, c, false);
        assertFalse(c.isSelected());
        assertTrue(b.isSelected());
        assertTrue(DependencyTreeHelper.isDependencyCyclePresent(tree, ctx, false));

        // Deselecting b leaves the head a selected.
        DependencyTreeHelper.setSelectedItemWithItsSubtree(tree, b, false);
        assertFalse(b.isSelected());
        assertTrue(a.isSelected());
    }

    @Test
    public void cycleCheckEndsOnCyclesOfSelectedDependents() {
        RefactoringItem a = node(), b = node(), c = node();
        tree.addToTreeHead(a);
        // a and b form a cycle, and b also points at c.
        tree.createEdge(a, b);
        tree.createEdge(b, a);
        tree.createEdge(b, c);
        DependencyTreeHelper.markDependsOnItemsAsSelected(tree);
        // Only c is deselected; a and b stay selected from the marking above.
        c.setSelected(false);
        assertFalse(DependencyTreeHelper.isDependencyCyclePresent(tree, ctx, false));
    }
}
