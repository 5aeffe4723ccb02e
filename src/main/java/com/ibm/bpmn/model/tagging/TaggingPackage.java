/*
 * Describes the tagging metamodel: a document root that holds one tag, and a tag type with value
 * and id attributes. The integer constants give the classifier IDs and the feature IDs for each
 * class. The getters and the Literals interface return the matching metadata objects from the
 * singleton package.
 */
package com.ibm.bpmn.model.tagging;

import com.ibm.bpmn.model.tagging.impl.TaggingPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface TaggingPackage extends EPackage {

   String eNAME = "tagging";

   String eNS_URI = "http://www.ibm.com/xmlns/tagging";

   String eNS_PREFIX = "tagging";

   TaggingPackage eINSTANCE = TaggingPackageImpl.init();

   int DOCUMENT_ROOT = 0;

   /**
    * Feature IDs count from zero within each class, so this constant and DOCUMENT_ROOT both equal
    * 0. Each FEATURE_COUNT is one past the last feature ID of its class, for example 4 after TAG
    * at 3.
    */
   int DOCUMENT_ROOT__MIXED = 0;

   int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;

   int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;

   int DOCUMENT_ROOT__TAG = 3;

   int DOCUMENT_ROOT_FEATURE_COUNT = 4;

   /**
    * Classifier IDs are assigned in order, so the tag type follows the document root at 1.
    */
   int TAG_TYPE = 1;

   int TAG_TYPE__VALUE = 0;

   int TAG_TYPE__ID = 1;

   int TAG_TYPE_FEATURE_COUNT = 2;

   EClass getDocumentRoot();

   EAttribute getDocumentRoot_Mixed();

   EReference getDocumentRoot_XMLNSPrefixMap();

   EReference getDocumentRoot_XSISchemaLocation();

   EReference getDocumentRoot_Tag();

   EClass getTagType();

   EAttribute getTagType_Value();

   EAttribute getTagType_Id();

   TaggingFactory getTaggingFactory();

   interface Literals {
      /**
       * These are set from eINSTANCE when the interface is first used, so each getter runs once
       * and its metadata is kept as a constant.
       */
      EClass DOCUMENT_ROOT = eINSTANCE.getDocumentRoot();

      EAttribute DOCUMENT_ROOT__MIXED = eINSTANCE.getDocumentRoot_Mixed();

      EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = eINSTANCE.getDocumentRoot_XMLNSPrefixMap();

      EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = eINSTANCE.getDocumentRoot_XSISchemaLocation();

      EReference DOCUMENT_ROOT__TAG = eINSTANCE.getDocumentRoot_Tag();

      EClass TAG_TYPE = eINSTANCE.getTagType();

      EAttribute TAG_TYPE__VALUE = eINSTANCE.getTagType_Value();

      EAttribute TAG_TYPE__ID = eINSTANCE.getTagType_Id();

   }

}
