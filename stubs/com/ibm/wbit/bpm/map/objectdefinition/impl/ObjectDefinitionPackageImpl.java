/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.impl;

import static com.ibm.wbit.bpm.map.base.impl.BaseFactoryImpl.attribute;
import static com.ibm.wbit.bpm.map.base.impl.BaseFactoryImpl.newEClass;
import static com.ibm.wbit.bpm.map.base.impl.BaseFactoryImpl.reference;

import com.ibm.wbit.bpm.map.base.BaseFactory;
import com.ibm.wbit.bpm.map.base.impl.BaseFactoryImpl;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionFactory;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionPackage;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds and registers the object-definition metadata: ObjectDefinitions, ObjectDefinition,
 * SourceElement (all BaseElements) and EMFRef. directSourceLink and targetDefinition are
 * opposites.
 */
public class ObjectDefinitionPackageImpl extends EPackageImpl implements ObjectDefinitionPackage {

	static EClass objectDefinitions;
	static EClass objectDefinition;
	static EClass sourceElement;
	static EClass emfRef;

	private ObjectDefinitionPackageImpl() {
		super(eNS_URI, new Factory());
	}

	public static synchronized ObjectDefinitionPackage init() {
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		if (registered instanceof ObjectDefinitionPackage) {
			return (ObjectDefinitionPackage) registered;
		}
		BaseFactory.eINSTANCE.getClass();
		ObjectDefinitionPackageImpl p = new ObjectDefinitionPackageImpl();
		p.setName("objectdefinition");
		p.setNsPrefix("objectdefinition");
		p.setNsURI(eNS_URI);
		emfRef = newEClass(p, "EMFRef", EMFRef.class, false);
		reference(emfRef, "eObject", EcorePackage.Literals.EOBJECT, false, false).setResolveProxies(true);
		sourceElement = newEClass(p, "SourceElement", SourceElement.class, false);
		sourceElement.getESuperTypes().add(BaseFactoryImpl.baseElement);
		attribute(sourceElement, "parentID", EcorePackage.Literals.ESTRING);
		objectDefinition = newEClass(p, "ObjectDefinition", ObjectDefinition.class, false);
		objectDefinition.getESuperTypes().add(BaseFactoryImpl.baseElement);
		reference(objectDefinition, "objectDefinition", objectDefinition, true, true);
		EReference direct = reference(objectDefinition, "directSourceLink", sourceElement, false, true);
		EReference target = reference(sourceElement, "targetDefinition", objectDefinition, false, true);
		direct.setEOpposite(target);
		target.setEOpposite(direct);
		reference(objectDefinition, "objectReference", emfRef, true, false);
		attribute(objectDefinition, "type", EcorePackage.Literals.ESTRING);
		attribute(objectDefinition, "source", EcorePackage.Literals.EBOOLEAN);
		objectDefinitions = newEClass(p, "ObjectDefinitions", ObjectDefinitions.class, false);
		objectDefinitions.getESuperTypes().add(BaseFactoryImpl.baseElement);
		reference(objectDefinitions, "objectDefinition", objectDefinition, true, true);
		reference(objectDefinitions, "sourceElement", sourceElement, true, true);
		attribute(objectDefinitions, "timeStamp", EcorePackage.Literals.ESTRING);
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	static class Factory extends EFactoryImpl implements ObjectDefinitionFactory {

		@Override
		public EObject create(EClass eClass) {
			if (eClass == objectDefinitions) {
				return new ObjectDefinitionsImpl(eClass);
			}
			if (eClass == objectDefinition) {
				return new ObjectDefinitionImpl(eClass);
			}
			if (eClass == sourceElement) {
				return new SourceElementImpl(eClass);
			}
			if (eClass == emfRef) {
				return new EMFRefImpl(eClass);
			}
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}

		public ObjectDefinitions createObjectDefinitions() {
			return (ObjectDefinitions) create(objectDefinitions);
		}

		public ObjectDefinition createObjectDefinition() {
			return (ObjectDefinition) create(objectDefinition);
		}

		public SourceElement createSourceElement() {
			return (SourceElement) create(sourceElement);
		}

		public EMFRef createEMFRef() {
			return (EMFRef) create(emfRef);
		}
	}
}
