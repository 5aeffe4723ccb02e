/*
 * Saves an embedded child diagram and a top-level parent whose activity embeds it, links the child
 * back to the parent, reloads both by id and checks what each one's embedded-parent info provider
 * reports about the tree. helper builds each diagram with one pool holding one named step, one
 * private variable and one searchable field. names turns variable lists into names so they can be
 * compared as strings. The saves run in a fixed order: the child first so its id exists for the
 * parent's activity, then the parent, then the child again carrying the parent's id.
 */
package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Queries across a diagram and the subprocess diagram embedded in it, both loaded from the
 * repository.
 */
public class BPDDefaultParentInfoProviderTest
{
    /**
     * Keeps the input order, so a single variable prints as "[parentVar]" and an empty list as
     * "[]".
     */
    private static List<String> names(List<? extends BPDLocalVariable> variables)
    {
        List<String> result = new ArrayList<String>();
        for (BPDLocalVariable variable : variables)
            result.add(variable.getName());
        return result;
    }

    /**
     * Returns an unsaved helper whose diagram has one pool with one lane and one flow object named
     * name + " step". The pool's private variable is named variable, and its searchable field
     * appends "Alias", so "childVar" gives "childVarAlias".
     */
    private static BPDTransferDataHelper helper(String name, BPDType type, String variable)
    {
        BPDTransferDataHelper helper = BPDTransferDataHelperFactory.getInstance().create();
        helper.setName(name);
        helper.setBPDType(type);
        BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
        diagram.setName(name);
        BPDPoolImpl pool = diagram.createPool();
        pool.createLane().createFlowObject().setName(name + " step");
        pool.createPrivateVariable().setName(variable);
        pool.createSearchableField().setName(variable + "Alias");
        helper.setDiagram(diagram);
        return helper;
    }

    @Test
    public void parentAndChildDiagramsAnswerHierarchyQueries() throws Exception
    {
        // Runs ahead of every save and lookup in the test.
        PersistenceServicesStandIn.install();
        VersioningContext vc = VersioningContext.forTipOfBranch(ID.get(POType.Branch, BigDecimal.ONE));
        BPDTransferDataHelperFactory factory = BPDTransferDataHelperFactory.getInstance();
        BPDTransferDataHelper child = helper("Child", BPDType.Embedded, "childVar");
        // The child is saved before the parent is built, so child.getId() can be set on the
        // embedded activity below.
        factory.save(vc, child);
        BPDTransferDataHelper parent = helper("Parent", BPDType.TopLevel, "parentVar");
        // The default pool's first lane is the one helper created; "Sub" becomes that lane's
        // second flow object, next to "Parent step".
        BPDFlowObjectImpl holder = ((BPDPoolImpl) parent.getDiagram().getDefaultPool()).getLanes().get(0).createFlowObject();
        holder.setName("Sub");
        BPDActivityImpl activity = new BPDActivityImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), holder);
        // The task type marks the activity as embedded, and its implementation names the child
        // diagram by id.
        activity.setBpmnTaskType(Integer.valueOf(BPDActivityImpl.TASK_TYPE_EMBEDDED));
        BPDEmbeddedBpdActivityImpl embedded = new BPDEmbeddedBpdActivityImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), activity);
        embedded.setEmbeddedBpdId(child.getId());
        activity.setImplementation(embedded);
        holder.setComponent(activity);
        factory.save(vc, parent);
        // The back link needs the parent's id, so the child is saved a second time only after the
        // parent has been saved.
        child.setParentBpdId(parent.getId());
        factory.save(vc, child);

        BPDBusinessProcessDiagramImpl childDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vc, child.getId());
        BPDEmbeddedParentInfoProvider fromChild = childDiagram.getEmbeddedParentInfoProvider();
        // From the child, only the parent's variable is listed; the child's own "childVar" is not
        // a parent variable.
        assertEquals("[parentVar]", names(fromChild.getAllParentsPrivateVariables()).toString());
        assertEquals(1, fromChild.getAllParentsSearchableFields().size());
        // Three flow objects: "Parent step" and "Sub" in the parent, plus "Child step" in the
        // child.
        assertEquals(3, fromChild.getBPDTreeFlowObjects().size());
        // The root context comes back equal to the context both diagrams were saved under.
        assertEquals(vc, fromChild.getRootLevelBPDVersioningContext());
        assertEquals("Parent", childDiagram.getRootDiagram().getName());

        BPDBusinessProcessDiagramImpl parentDiagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vc, parent.getId());
        BPDEmbeddedParentInfoProvider fromParent = parentDiagram.getEmbeddedParentInfoProvider();
        // Seen from the parent, the embedded child's variable is listed as a child variable.
        assertEquals("[childVar]", names(fromParent.getAllChildrenPrivateVariables()).toString());
        // Two entries are expected for a tree of one parent and one embedded child.
        assertEquals(2, fromParent.getChildDiagrams(parentDiagram).size());
        // Two fields across the subtree: "parentVarAlias" and "childVarAlias".
        assertEquals(2, fromParent.getSubTreeSearchableFields().size());
        // A top-level diagram has no parents, so the list is empty.
        assertEquals(0, fromParent.getAllParentsPrivateVariables().size());
    }
}
