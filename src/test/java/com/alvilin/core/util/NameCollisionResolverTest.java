/*
 * Tests NameCollisionResolver, which maps each item's GUID to a display name and adds a qualifier
 * in parentheses only where names clash. Each test installs the persistence services, creates
 * process apps and classes in them, and compares the resolved map for same-named classes in
 * different apps or in the same branch.
 */
package com.alvilin.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

public class NameCollisionResolverTest
{
    @Before
    public void repository()
    {
        // Runs before every test so that the factories used below have a repository to work
        // against.
        PersistenceServicesStandIn.install();
    }

    /**
     * Builds an unsaved class with the given name, bound to a versioning context. The context
     * decides which project or snapshot name a collision adds.
     */
    private static TWClass named(String name, VersioningContext context)
    {
        TWClass twClass = TWClassFactory.getInstance().createTWClass(true);
        twClass.setName(name);
        twClass.setVersioningContext(context);
        return twClass;
    }

    @Test
    public void collidingNamesGetTheirProjectNames() throws Exception
    {
        VersioningContext alpha = SystemDataSeed.createProcessApp("Alpha", "A");
        VersioningContext beta = SystemDataSeed.createProcessApp("Beta", "B");
        TWClass a = named("Order", alpha);
        TWClass b = named("Order", beta);
        TWClass c = named("Customer", alpha);
        // Order clashes across Alpha and Beta, so both gain their project name; Customer is unique
        // and keeps its bare name.
        Map<String, String> names = new NameCollisionResolver<TWClass>(Arrays.asList(a, b, c)).resolve();
        assertEquals("Order (Alpha)", names.get(a.getGuid()));
        assertEquals("Order (Beta)", names.get(b.getGuid()));
        assertEquals("Customer", names.get(c.getGuid()));
    }

    @Test
    public void sameBranchCollisionsFallToSnapshotsThenIds() throws Exception
    {
        VersioningContext tip = SystemDataSeed.createProcessApp("Alpha", "A");
        // Tip snapshot of the new app's branch; the expected result below shows it is named
        // Initial.
        ID<POType.Snapshot> first = BranchFactory.getInstance().findByPrimaryKey(tip.getBranchId()).getTipSnapshotId();
        Snapshot second = SnapshotFactory.getInstance().create();
        second.setName("Second");
        second.setBranchId(tip.getBranchId());
        second.setProjectId(BranchFactory.getInstance().findByPrimaryKey(tip.getBranchId()).getProjectId());
        SnapshotFactory.getInstance().save(second);
        TWClass a = named("Order", VersioningContext.forSnapshot(first));
        TWClass b = named("Order", VersioningContext.forSnapshot(second.getId()));
        TWClass c = named("Order", VersioningContext.forSnapshot(second.getId()));
        Map<String, String> names = new NameCollisionResolver<TWClass>(Arrays.asList(a, b, c)).resolve();
        // a is alone in its snapshot, so the snapshot name is enough for it. b and c share the
        // Second snapshot, so each also gets its own GUID after the snapshot name.
        assertEquals("Order (Initial)", names.get(a.getGuid()));
        assertEquals("Order (Second, " + b.getGuid() + ")", names.get(b.getGuid()));
        assertEquals("Order (Second, " + c.getGuid() + ")", names.get(c.getGuid()));
    }
}
