/*
 * Builds the organization model in code inside the static initializer, so it is built and
 * registered once, on first use of eINSTANCE or one of the class and feature constants. The
 * initializer creates a Reference data type, the chart class with a containment list of nodes and
 * the node class with a name and a participant reference. It then installs a factory that maps
 * those classes to OrganizationChart and OrganizationUnitNode and converts the reference type to
 * and from text, and finally puts the package in the global EPackage registry under its namespace
 * URI.
 */
package com.alvilin.organization;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The EMF model of organization charts: a chart holds organization-unit nodes, each naming the
 * participant (organization unit) it shows. Touching {@link #eINSTANCE} registers the package.
 */
public final class OrganizationPackage extends EPackageImpl {
    public static final String eNS_URI = "http:///com/alvilin/organization.ecore";

    public static final OrganizationPackage eINSTANCE;
    static final EClass CHART;
    static final EClass NODE;
    static final EReference CHART_NODES;
    static final EAttribute NODE_NAME;
    static final EAttribute NODE_UNIT_REF;

    static {
        EcoreFactory f = EcoreFactory.eINSTANCE;
        OrganizationPackage p = new OrganizationPackage();
        p.setName("organization");
        p.setNsPrefix("organization");
        p.setNsURI(eNS_URI);
        EDataType refType = f.createEDataType();
        refType.setName("Reference");
        refType.setInstanceClass(Reference.class);
        CHART = f.createEClass();
        CHART.setName("OrganizationChart");
        NODE = f.createEClass();
        NODE.setName("OrganizationUnitNode");
        NODE_NAME = f.createEAttribute();
        NODE_NAME.setName("name");
        NODE_NAME.setEType(EcorePackage.Literals.ESTRING);
        NODE_UNIT_REF = f.createEAttribute();
        NODE_UNIT_REF.setName("organizationUnitRef");
        NODE_UNIT_REF.setEType(refType);
        NODE.getEStructuralFeatures().add(NODE_NAME);
        NODE.getEStructuralFeatures().add(NODE_UNIT_REF);
        CHART_NODES = f.createEReference();
        CHART_NODES.setName("nodes");
        CHART_NODES.setEType(NODE);
        CHART_NODES.setContainment(true);
        // An upper bound of -1 makes the list unbounded; containment makes each node belong to one
        // chart, so adding it to another chart's list moves it.
        CHART_NODES.setUpperBound(-1);
        CHART.getEStructuralFeatures().add(CHART_NODES);
        p.getEClassifiers().add(refType);
        p.getEClassifiers().add(CHART);
        p.getEClassifiers().add(NODE);
        p.setEFactoryInstance(new EFactoryImpl() {
            public EObject create(EClass eClass) {
                // Identity checks against the package's own classes; any other class falls back to
                // the default dynamic object.
                if (eClass == CHART) return new OrganizationChart();
                if (eClass == NODE) return new OrganizationUnitNode();
                return super.create(eClass);
            }

            /** A reference reads as its external form: dependency IDs each followed by '/', then the target ID. */
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Object createFromString(EDataType type, String value) {
                if (type != NODE_UNIT_REF.getEType()) return super.createFromString(type, value);
                if (value == null || value.length() == 0) return null;
                // Example: "A/B/C" splits into three parts, giving a path of A and B and the
                // target C; a value with no '/' gives an empty path and that value as the target.
                String[] parts = value.split("/");
                List<ID> steps = new ArrayList<ID>();
                for (int i = 0; i < parts.length - 1; i++) steps.add(ID.fromExternalString(parts[i]));
                return new Reference(new DependencyPath(steps), ID.fromExternalString(parts[parts.length - 1]));
            }

            public String convertToString(EDataType type, Object value) {
                if (type != NODE_UNIT_REF.getEType()) return super.convertToString(type, value);
                return Reference.toExternalString((Reference<?>) value);
            }
        });
        // Registration comes last, so the registry only ever sees the package with its classes and
        // factory in place; XMI resources in this namespace resolve through it.
        EPackage.Registry.INSTANCE.put(eNS_URI, p);
        eINSTANCE = p;
    }

    private OrganizationPackage() {
    }
}
