/*
 * Sends an EMF object to a case method chosen by its classifier ID, then falls back through the
 * case methods of its supertypes and finally to defaultCase. Every case method here returns null,
 * so a subclass overrides the cases it needs, and the first non-null result ends the fallback.
 * doSwitch(EObject) reads the object's EClass. A class from another package is walked up its first
 * supertype until one belongs to this package or none are left. The package used for that check
 * sits in a static field shared by all instances.
 */
package com.ibm.bpmn.model.bwlextensions.util;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;
import com.ibm.bpmn.model.bpmn20.TRootElement;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.DocumentRoot;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TCycleTime;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class BWLExtensionsSwitch<T> {

   /**
    * Shared by all instances. The first constructor sets it, and doSwitch compares it by identity
    * to decide whether a classifier ID belongs to this package.
    */
   protected static BWLExtensionsPackage modelPackage;

   public BWLExtensionsSwitch() {
      // Assigned only once; later instances reuse the same package object.
      if (modelPackage == null) {
         modelPackage = BWLExtensionsPackage.eINSTANCE;
      }
   }

   /**
    * The object must not be null, since its eClass() is read directly.
    */
   public T doSwitch(EObject theEObject) {
      return doSwitch(theEObject.eClass(), theEObject);
   }

   protected T doSwitch(EClass theEClass, EObject theEObject) {
      // Identity check: only classes contained in this package have IDs that match the cases
      // below, while an ID from another package could select an unrelated case.
      if (theEClass.eContainer() == modelPackage) {
         return doSwitch(theEClass.getClassifierID(), theEObject);
      }
      else {
         // For a class from another package, for example a subclass of TMilestone defined
         // elsewhere, only the first supertype is followed, recursively. Other supertypes are
         // never tried, and a class with no supertypes goes to defaultCase.
         List<EClass> eSuperTypes = theEClass.getESuperTypes();
         return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
      }
   }

   /**
    * Each case casts the object to the class for its ID, then calls case methods from most
    * specific to most general and stops at the first non-null result. defaultCase runs only when
    * all of them return null, and its result, possibly null, is returned. For ID 8 the order is
    * caseTProblem, caseTReferenceValue, caseTPropertyValue, then defaultCase.
    */
   protected T doSwitch(int classifierID, EObject theEObject) {
      switch (classifierID) {
         case 0: {
            DocumentRoot documentRoot = (DocumentRoot) theEObject;
            T result = caseDocumentRoot(documentRoot);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         // Bpm attributes fall back to the BPMN root element case and then the BPMN base element
         // case, in that order.
         case 1: {
            TBpmAttributes tBpmAttributes = (TBpmAttributes) theEObject;
            T result = caseTBpmAttributes(tBpmAttributes);
            if (result == null)
               result = caseTRootElement(tBpmAttributes);
            if (result == null)
               result = caseTBaseElement(tBpmAttributes);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 2: {
            TCycleTime tCycleTime = (TCycleTime) theEObject;
            T result = caseTCycleTime(tCycleTime);
            if (result == null)
               result = caseTPropertyValue(tCycleTime);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 3: {
            TGlossaries tGlossaries = (TGlossaries) theEObject;
            T result = caseTGlossaries(tGlossaries);
            if (result == null)
               result = caseTBaseElement(tGlossaries);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 4: {
            TGlossary tGlossary = (TGlossary) theEObject;
            T result = caseTGlossary(tGlossary);
            if (result == null)
               result = caseTBaseElement(tGlossary);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         // Milestones reuse the BPMN lane chain, with TLane tried before TBaseElement; case 6 does
         // the same with TLaneSet.
         case 5: {
            TMilestone tMilestone = (TMilestone) theEObject;
            T result = caseTMilestone(tMilestone);
            if (result == null)
               result = caseTLane(tMilestone);
            if (result == null)
               result = caseTBaseElement(tMilestone);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 6: {
            TMilestones tMilestones = (TMilestones) theEObject;
            T result = caseTMilestones(tMilestones);
            if (result == null)
               result = caseTLaneSet(tMilestones);
            if (result == null)
               result = caseTBaseElement(tMilestones);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 7: {
            TNumericLiteralValue tNumericLiteralValue = (TNumericLiteralValue) theEObject;
            T result = caseTNumericLiteralValue(tNumericLiteralValue);
            if (result == null)
               result = caseTPropertyValue(tNumericLiteralValue);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         // The only three-level extension chain: a problem is tried as a reference value before
         // the general property value.
         case 8: {
            TProblem tProblem = (TProblem) theEObject;
            T result = caseTProblem(tProblem);
            if (result == null)
               result = caseTReferenceValue(tProblem);
            if (result == null)
               result = caseTPropertyValue(tProblem);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 9: {
            TProperties tProperties = (TProperties) theEObject;
            T result = caseTProperties(tProperties);
            if (result == null)
               result = caseTBaseElement(tProperties);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 10: {
            TProperty tProperty = (TProperty) theEObject;
            T result = caseTProperty(tProperty);
            if (result == null)
               result = caseTBaseElement(tProperty);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 11: {
            TPropertyValue tPropertyValue = (TPropertyValue) theEObject;
            T result = caseTPropertyValue(tPropertyValue);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 12: {
            TReferenceValue tReferenceValue = (TReferenceValue) theEObject;
            T result = caseTReferenceValue(tReferenceValue);
            if (result == null)
               result = caseTPropertyValue(tReferenceValue);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 13: {
            TRisk tRisk = (TRisk) theEObject;
            T result = caseTRisk(tRisk);
            if (result == null)
               result = caseTPropertyValue(tRisk);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 14: {
            TStringLiteralValue tStringLiteralValue = (TStringLiteralValue) theEObject;
            T result = caseTStringLiteralValue(tStringLiteralValue);
            if (result == null)
               result = caseTPropertyValue(tStringLiteralValue);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         case 15: {
            TValueAdd tValueAdd = (TValueAdd) theEObject;
            T result = caseTValueAdd(tValueAdd);
            if (result == null)
               result = caseTPropertyValue(tValueAdd);
            if (result == null)
               result = defaultCase(theEObject);
            return result;
         }
         // Unknown IDs skip the cast and go straight to defaultCase.
         default:
            return defaultCase(theEObject);
      }
   }

   /**
    * Returning null means not handled, which lets dispatch continue to the next more general case;
    * override to return a non-null result.
    */
   public T caseDocumentRoot(DocumentRoot object) {
      return null;
   }

   public T caseTBpmAttributes(TBpmAttributes object) {
      return null;
   }

   public T caseTCycleTime(TCycleTime object) {
      return null;
   }

   public T caseTGlossaries(TGlossaries object) {
      return null;
   }

   public T caseTGlossary(TGlossary object) {
      return null;
   }

   public T caseTMilestone(TMilestone object) {
      return null;
   }

   public T caseTMilestones(TMilestones object) {
      return null;
   }

   public T caseTNumericLiteralValue(TNumericLiteralValue object) {
      return null;
   }

   public T caseTProblem(TProblem object) {
      return null;
   }

   public T caseTProperties(TProperties object) {
      return null;
   }

   public T caseTProperty(TProperty object) {
      return null;
   }

   public T caseTPropertyValue(TPropertyValue object) {
      return null;
   }

   public T caseTReferenceValue(TReferenceValue object) {
      return null;
   }

   public T caseTRisk(TRisk object) {
      return null;
   }

   public T caseTStringLiteralValue(TStringLiteralValue object) {
      return null;
   }

   public T caseTValueAdd(TValueAdd object) {
      return null;
   }

   /**
    * These four cases for BPMN types are reached only as fallbacks from the chains above, never as
    * the first case tried.
    */
   public T caseTBaseElement(TBaseElement object) {
      return null;
   }

   public T caseTRootElement(TRootElement object) {
      return null;
   }

   public T caseTLane(TLane object) {
      return null;
   }

   public T caseTLaneSet(TLaneSet object) {
      return null;
   }

   /**
    * Last step on every dispatch path; while it returns null, doSwitch returns null for objects no
    * override handles.
    */
   public T defaultCase(EObject object) {
      return null;
   }

}
