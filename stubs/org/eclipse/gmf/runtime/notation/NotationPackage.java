package org.eclipse.gmf.runtime.notation;

/*
 * Stand-in for the GMF notation model package (diagram layout of EMF models), which no registry
 * serves. Touching {@link #eINSTANCE} registers a package under the notation namespace with a
 * Diagram class (a name and contained child views), enough to load documents that carry one.
 */

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public final class NotationPackage extends EPackageImpl {
    public static final String eNS_URI = "http://www.eclipse.org/gmf/runtime/1.0.2/notation";
    public static final NotationPackage eINSTANCE;

    static {
        EcoreFactory f = EcoreFactory.eINSTANCE;
        NotationPackage p = new NotationPackage();
        p.setName("notation");
        p.setNsPrefix("notation");
        p.setNsURI(eNS_URI);
        EClass view = f.createEClass();
        view.setName("View");
        EAttribute name = f.createEAttribute();
        name.setName("name");
        name.setEType(EcorePackage.Literals.ESTRING);
        view.getEStructuralFeatures().add(name);
        EReference children = f.createEReference();
        children.setName("children");
        children.setEType(view);
        children.setContainment(true);
        children.setUpperBound(-1);
        view.getEStructuralFeatures().add(children);
        EClass diagram = f.createEClass();
        diagram.setName("Diagram");
        diagram.getESuperTypes().add(view);
        p.getEClassifiers().add(view);
        p.getEClassifiers().add(diagram);
        EPackage.Registry.INSTANCE.put(eNS_URI, p);
        eINSTANCE = p;
    }

    private NotationPackage() {
    }
}
