/*
 * Builds the Ecore metadata for the four abstract BPMN base classes once per run and registers it
 * under the BPMN namespace URI. init() creates the EClasses and their features by numeric ID, then
 * names and types them, adds XML mapping annotations, freezes the package and stores it in the
 * global package registry. The implementation classes reach it through eStaticClass(), and the
 * extension package fetches these classes as supertypes, so whichever comes first triggers the
 * build. Features of the three subclasses continue the base numbering: their IDs start at 4, while
 * their positions in their own feature lists start at 0.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;
import com.ibm.bpmn.model.bpmn20.TRootElement;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Metadata of the BPMN 2.0 base types that the extension models build on: TBaseElement (0),
 * TLane (1), TLaneSet (2) and TRootElement (3). All four are abstract here; their instances are
 * made by the packages that extend them.
 */
public class Bpmn20PackageImpl extends EPackageImpl {

    public static final String eNS_URI = "http://www.omg.org/spec/BPMN/20100524/MODEL";

    /**
     * Classifier IDs handed to createEClass in createPackageContents.
     */
    public static final int TBASE_ELEMENT = 0;
    public static final int TLANE = 1;
    public static final int TLANE_SET = 2;
    public static final int TROOT_ELEMENT = 3;

    /**
     * The single built package; it is stored before its contents are built, so any later init()
     * call skips the build.
     */
    private static Bpmn20PackageImpl instance;

    private EClass tBaseElementEClass;
    private EClass tLaneEClass;
    private EClass tLaneSetEClass;
    private EClass tRootElementEClass;

    private Bpmn20PackageImpl() {
        super(eNS_URI, EcoreFactory.eINSTANCE.createEFactory());
    }

    /**
     * Builds and registers the package on first call; later calls return the registered one.
     */
    public static synchronized Bpmn20PackageImpl init() {
        // instance is assigned before the contents exist, and the method lock is reentrant. A call
        // to init() made on the same thread while the build runs therefore returns this partly
        // built package instead of starting a second one.
        if (instance != null) {
            return instance;
        }
        Bpmn20PackageImpl thePackage = new Bpmn20PackageImpl();
        instance = thePackage;
        thePackage.createPackageContents();
        thePackage.initializePackageContents();
        // Freezing and registration come last, after every class, feature and annotation exists,
        // so a registry lookup by this URI finds the full metadata.
        thePackage.freeze();
        EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
        return thePackage;
    }

    public EClass getTBaseElement() {
        return tBaseElementEClass;
    }

    public EClass getTLane() {
        return tLaneEClass;
    }

    public EClass getTLaneSet() {
        return tLaneSetEClass;
    }

    public EClass getTRootElement() {
        return tRootElementEClass;
    }

    private void createPackageContents() {
        // Base element features get IDs 0 to 3. The loop makes ID 1 (extensionElements) a
        // reference and IDs 0, 2 and 3 attributes, and this order fixes the list positions read
        // back in initializePackageContents.
        tBaseElementEClass = createEClass(TBASE_ELEMENT);
        for (int i = 0; i < 4; i++) {
            if (i == 1) createEReference(tBaseElementEClass, i); else createEAttribute(tBaseElementEClass, i);
        }
        // Lane features take IDs 4 to 8, after the four inherited ones, but sit at positions 0 to
        // 4 of the lane's own feature list. For example, ID 6, childLaneSet, is read back as
        // get(2).
        tLaneEClass = createEClass(TLANE);
        createEReference(tLaneEClass, 4);
        createEAttribute(tLaneEClass, 5);
        createEReference(tLaneEClass, 6);
        createEAttribute(tLaneEClass, 7);
        createEAttribute(tLaneEClass, 8);
        // The lane set follows the same scheme: lane is ID 4 at position 0 and name is ID 5 at
        // position 1. The root element creates no features.
        tLaneSetEClass = createEClass(TLANE_SET);
        createEReference(tLaneSetEClass, 4);
        createEAttribute(tLaneSetEClass, 5);
        tRootElementEClass = createEClass(TROOT_ELEMENT);
    }

    private void initializePackageContents() {
        setName("bpmn20");
        setNsPrefix("bpmn20");
        setNsURI(eNS_URI);
        EcorePackage ecore = EcorePackage.eINSTANCE;
        XMLTypePackage xmlType = XMLTypePackage.eINSTANCE;

        // Supertypes put the four base features first in each subclass's full feature list, which
        // matches the IDs from 4 upward chosen in createPackageContents.
        tLaneEClass.getESuperTypes().add(tBaseElementEClass);
        tLaneSetEClass.getESuperTypes().add(tBaseElementEClass);
        tRootElementEClass.getESuperTypes().add(tBaseElementEClass);

        // The flags make each of the four classes abstract and not an interface.
        initEClass(tBaseElementEClass, TBaseElement.class, "TBaseElement", true, false, true);
        // Upper bound -1 makes documentation an unbounded list of strings; it is stored,
        // changeable and not unsettable.
        initEAttribute(attribute(tBaseElementEClass, 0), ecore.getEString(), "documentation", null, 0, -1, TBaseElement.class, false, false, true, false, false, true, false, true);
        // extensionElements is a single containment reference to any EObject, without proxy
        // resolution; TBaseElementImpl keeps the containment in step through eInverseAdd and
        // eInverseRemove.
        initEReference((EReference)tBaseElementEClass.getEStructuralFeatures().get(1), ecore.getEObject(), null, "extensionElements", null, 0, 1, TBaseElement.class, false, false, true, true, false, false, true, false, true);
        // The fifth trailing flag marks id as the class's ID attribute, the one EMF treats as the
        // object's identifier.
        initEAttribute(attribute(tBaseElementEClass, 2), ecore.getEString(), "id", null, 0, 1, TBaseElement.class, false, false, true, false, true, true, false, true);
        // An unbounded feature map; its annotation below turns it into the wildcard for attributes
        // from other namespaces.
        initEAttribute(attribute(tBaseElementEClass, 3), ecore.getEFeatureMapEntry(), "anyAttribute", null, 0, -1, TBaseElement.class, false, false, true, false, false, false, false, true);

        initEClass(tLaneEClass, TLane.class, "TLane", true, false, true);
        // partitionElement, childLaneSet and lane are all containment references, so each
        // contained object has one owner at a time; of the three, only lane is many-valued.
        initEReference((EReference)tLaneEClass.getEStructuralFeatures().get(0), tBaseElementEClass, null, "partitionElement", null, 0, 1, TLane.class, false, false, true, true, false, false, true, false, true);
        initEAttribute(attribute(tLaneEClass, 1), ecore.getEString(), "flowNodeRef", null, 0, -1, TLane.class, false, false, true, false, false, true, false, true);
        initEReference((EReference)tLaneEClass.getEStructuralFeatures().get(2), tLaneSetEClass, null, "childLaneSet", null, 0, 1, TLane.class, false, false, true, true, false, false, true, false, true);
        initEAttribute(attribute(tLaneEClass, 3), ecore.getEString(), "name", null, 0, 1, TLane.class, false, false, true, false, false, true, false, true);
        // partitionElementRef is typed by the XML schema QName data type, which is why
        // XMLTypePackage is needed here.
        initEAttribute(attribute(tLaneEClass, 4), xmlType.getQName(), "partitionElementRef", null, 0, 1, TLane.class, false, false, true, false, false, true, false, true);

        initEClass(tLaneSetEClass, TLaneSet.class, "TLaneSet", true, false, true);
        initEReference((EReference)tLaneSetEClass.getEStructuralFeatures().get(0), tLaneEClass, null, "lane", null, 0, -1, TLaneSet.class, false, false, true, true, false, false, true, false, true);
        initEAttribute(attribute(tLaneSetEClass, 1), ecore.getEString(), "name", null, 0, 1, TLaneSet.class, false, false, true, false, false, true, false, true);

        initEClass(tRootElementEClass, TRootElement.class, "TRootElement", true, false, true);

        // Places the package in a resource whose URI is the namespace URI, so its classes get URIs
        // based on it.
        createResource(eNS_URI);

        String source = ExtendedMetaData.ANNOTATION_URI;
        // Makes anyAttribute the attribute wildcard for other namespaces, with lax processing.
        addAnnotation(attribute(tBaseElementEClass, 3), source, new String[] { "kind", "attributeWildcard", "wildcards", "##other", "name", ":3", "processing", "lax" });
        // The id attribute and both name features map to unqualified XML attributes with the same
        // names.
        addAnnotation(attribute(tBaseElementEClass, 2), source, new String[] { "kind", "attribute", "name", "id" });
        addAnnotation(attribute(tLaneEClass, 3), source, new String[] { "kind", "attribute", "name", "name" });
        addAnnotation(attribute(tLaneSetEClass, 1), source, new String[] { "kind", "attribute", "name", "name" });
    }

    /**
     * Fetches a feature by its position in the class's own list and casts it; the position must
     * hold an attribute, or the cast fails.
     */
    private static EAttribute attribute(EClass eClass, int index) {
        return (EAttribute)eClass.getEStructuralFeatures().get(index);
    }
}
