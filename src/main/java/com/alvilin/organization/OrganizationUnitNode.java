/*
 * A dynamic EMF object of the node class; its participant reference lives in the reference
 * attribute, which the package's factory turns to and from text when a chart is saved or loaded.
 */
package com.alvilin.organization;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A node of an organization chart, showing one organization unit (a participant).
 */
public class OrganizationUnitNode extends DynamicEObjectImpl {
    public OrganizationUnitNode() {
        super(OrganizationPackage.NODE);
    }

    @SuppressWarnings("unchecked")
    public Reference<POType.Participant> getOrganizationUnitRef() {
        return (Reference<POType.Participant>) eGet(OrganizationPackage.NODE_UNIT_REF);
    }

    public void setOrganizationUnitRef(Reference<?> ref) {
        eSet(OrganizationPackage.NODE_UNIT_REF, ref);
    }
}
