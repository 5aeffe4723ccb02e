/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.objectdefinition.impl.ObjectDefinitionPackageImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ObjectDefinitionFactory extends EFactory {

	ObjectDefinitionFactory eINSTANCE = (ObjectDefinitionFactory) ObjectDefinitionPackageImpl.init().getEFactoryInstance();

	ObjectDefinitions createObjectDefinitions();

	ObjectDefinition createObjectDefinition();

	SourceElement createSourceElement();

	EMFRef createEMFRef();
}
