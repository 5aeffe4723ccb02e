/*
 * Checks a web service operation's name: the inherited identifier checks run first, then the
 * parent web service is asked whether the name is unique among its operations under the property
 * held in pname. A clash is an error while error is true and a warning otherwise. Installing and
 * removing listeners mirror each other: every other operation of the parent gets a revalidation
 * dependency on its name property that points back at this validator's object and property, and a
 * structure-change listener on the parent keeps that set in step as operations are added or
 * removed.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class WebServiceOperationNameValidator extends JSIdentifierPropertyValidator
{

   /**
    * Built from the fully qualified class name, so it differs from the same-named constant in
    * other validators.
    */
   public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = WebServiceOperationNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";
   /**
    * Property name used for the uniqueness query and for every dependency registered or removed,
    * so all of them must agree on it.
    */
   private String pname = "name";
   /**
    * Chooses addStandardError over addWarning for duplicates; it starts true and nothing in this
    * class changes it.
    */
   private boolean error = true;
   private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener()
   {

      public void objectAdded(TWModelObjectStructureChangeEvent twModelObjectStructureChangeEvent)
      {
          TWModelObject modelObject = (TWModelObject) twModelObjectStructureChangeEvent.getSource();
          modelObject.registerValidationDependency(pname,new RevalidateTWProperty(getModelObject(),getPropertyName()));
      }

      public void objectRemoved(TWModelObjectStructureChangeEvent twModelObjectStructureChangeEvent)
      {
          TWModelObject modelObject = (TWModelObject) twModelObjectStructureChangeEvent.getSource();
          modelObject.removeValidationDependency(pname,new RevalidateTWProperty(getModelObject(),getPropertyName()));
      }
   };

   /**
    * Nothing to set here: no length cap is passed to the base, unlike the process item validator.
    */
   public WebServiceOperationNameValidator()
   {
   }

   public void validate(Object value, Collection<ValidationError> validationErrors)
   {
      super.validate(value, validationErrors);
      WebServiceOperation item = (WebServiceOperation) getModelObject();
      WebService ws = item.getParent();
      if (!ws.isUnique((String)value, item, pname))
      {
         String message = VEMessages.getMessage(
            "com.alvilin.client.persistence.common.validator.WebServiceOperationNameValidator.name.not.unique",
            value);
         if (error)
         {
             addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, message);
         }
         else
         {
             addWarning(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, message);
         }
      }
   }

   protected void installDependencyListeners(TWModelObject modelObject, String propertyName)
   {
      // Base listeners are installed first; with no parent web service, no sibling dependencies
      // and no structure listener are added.
      super.installDependencyListeners(modelObject, propertyName);
      WebServiceOperation item = (WebServiceOperation) getModelObject();
      WebService ws = item.getParent();
      if (ws != null)
      {
         ws.addStructureChangeListener(structureListener);
         registerNameDependencies(ws.getOperations(), item);
      }
   }

   private void registerNameDependencies(List variables, WebServiceOperation item)
   {
      if (variables != null)
      {
         for(Iterator iterator = variables.iterator(); iterator.hasNext();)
         {
            TWModelObject current = (TWModelObject) iterator.next();
            // Skips the operation itself by identity, so this loop never ties it to its own name.
            if (current != item)
            {
                current.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(),getPropertyName()));
            }
         }
      }
   }    

   protected void removeDependencyListeners(TWModelObject modelObject, String propertyName)
   {
      super.removeDependencyListeners(modelObject, propertyName);
      WebServiceOperation item = (WebServiceOperation) getModelObject();
      // The parent is looked up again at removal time, so the listener and dependencies are
      // removed from the current parent and its current operations.
      WebService ws = item.getParent();
      if (ws != null)
      {
         ws.removeStructureChangeListener(structureListener);
         List variables = ws.getOperations();
         if (variables != null)
         {
            for(Iterator iterator = variables.iterator(); iterator.hasNext();)
            {
               TWModelObject current = (TWModelObject) iterator.next();
               if (current != item)
               {
                   current.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(),getPropertyName()));
               }
            }
         }
      }
   }
}
