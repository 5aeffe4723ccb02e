/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base.impl;

import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.base.BaseFactory;
import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Builds and registers the base package (BaseElement, Descriptor, LiteralValue) and makes its
 * objects. The objects keep their feature values in EMF's dynamic settings.
 */
public class BaseFactoryImpl extends EFactoryImpl implements BaseFactory {

	public static final String eNS_URI = "http:///base.ecore";

	public static EClass baseElement;
	public static EClass descriptor;
	public static EClass literalValue;

	public static synchronized BaseFactory init() {
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		if (registered != null) {
			return (BaseFactory) registered.getEFactoryInstance();
		}
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage ePackage = ecore.createEPackage();
		ePackage.setName("base");
		ePackage.setNsPrefix("base");
		ePackage.setNsURI(eNS_URI);
		literalValue = newEClass(ePackage, "LiteralValue", LiteralValue.class, false);
		attribute(literalValue, "value", EcorePackage.Literals.ESTRING);
		descriptor = newEClass(ePackage, "Descriptor", Descriptor.class, false);
		attribute(descriptor, "name", EcorePackage.Literals.ESTRING);
		reference(descriptor, "value", literalValue, true, false);
		baseElement = newEClass(ePackage, "BaseElement", BaseElement.class, true);
		reference(baseElement, "descriptor", descriptor, true, true);
		attribute(baseElement, "uid", EcorePackage.Literals.ESTRING);
		BaseFactoryImpl factory = new BaseFactoryImpl();
		ePackage.setEFactoryInstance(factory);
		EPackage.Registry.INSTANCE.put(eNS_URI, ePackage);
		return factory;
	}

	public static EClass newEClass(EPackage ePackage, String name, Class<?> instanceClass, boolean isAbstract) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		eClass.setAbstract(isAbstract);
		ePackage.getEClassifiers().add(eClass);
		return eClass;
	}

	public static EAttribute attribute(EClass owner, String name, org.eclipse.emf.ecore.EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	public static EReference reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	@Override
	public EObject create(EClass eClass) {
		if (eClass == descriptor) {
			return new DescriptorImpl(eClass);
		}
		if (eClass == literalValue) {
			return new LiteralValueImpl(eClass);
		}
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}

	@Override
	public Descriptor createDescriptor() {
		return (Descriptor) create(descriptor);
	}

	@Override
	public LiteralValue createLiteralValue() {
		return (LiteralValue) create(literalValue);
	}
}
