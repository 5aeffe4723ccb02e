package com.alvilin.organization;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * An organization chart: the root object of its XMI resource.
 */
public class OrganizationChart extends DynamicEObjectImpl {
    public OrganizationChart() {
        super(OrganizationPackage.CHART);
    }

    @SuppressWarnings("unchecked")
    public EList<OrganizationUnitNode> getNodes() {
        return (EList<OrganizationUnitNode>) eGet(OrganizationPackage.CHART_NODES);
    }
}
