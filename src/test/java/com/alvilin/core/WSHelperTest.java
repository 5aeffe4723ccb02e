/*
 * Checks how WSHelper forms web service addresses from the configured base URL and extension. A
 * tip context puts the process app acronym before the service name, and a snapshot context adds
 * the encoded snapshot name between the two. The namespace has neither the acronym nor the WSDL
 * query.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import org.junit.Test;

public class WSHelperTest {

    @Test
    public void wsdlAddressesNameTheProcessAppAndSnapshot() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Orders", "ORD");
        Snapshot snapshot = SnapshotFactory.getInstance().create();
        // The space and slash in this name show the path encoding expected below, where it becomes
        // Release+1%2F2.
        snapshot.setName("Release 1/2");
        snapshot.setAcronym("R1");
        snapshot.setBranchId(tip.getBranchId());
        // The project id is taken from the tip's own snapshot, so the new snapshot sits in the
        // same project as the tip.
        snapshot.setProjectId(SnapshotFactory.getInstance().findByPrimaryKey(
            VersioningContext.toSnapshot(tip).getSnapshotId()).getProjectId());
        SnapshotFactory.getInstance().save(snapshot);

        String base = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
        String ext = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();
        assertEquals(base + "/ORD/Checkout" + ext + "?WSDL", WSHelper.getWSDLURI(tip, "Checkout"));
        assertEquals(base + "/ORD/Release+1%2F2/Checkout" + ext + "?WSDL",
            WSHelper.getWSDLURI(VersioningContext.forSnapshot(snapshot.getId()), "Checkout"));
        assertEquals(base + "/Checkout" + ext, WSHelper.getWSNameSpace("Checkout"));
    }
}
