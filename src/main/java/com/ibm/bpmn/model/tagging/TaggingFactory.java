/*
 * Creates tagging model objects; eINSTANCE is the shared factory returned by the implementation's
 * init when the interface is first used.
 */
package com.ibm.bpmn.model.tagging;

import com.ibm.bpmn.model.tagging.impl.TaggingFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TaggingFactory extends EFactory {

   TaggingFactory eINSTANCE = TaggingFactoryImpl.init();

   DocumentRoot createDocumentRoot();

   TagType createTagType();

   TaggingPackage getTaggingPackage();

}
