/*
 * Checks a process item's name in two steps: the inherited string checks run with a 64-character
 * cap, then the parent process is asked whether the name is unique among its items, and a clash is
 * added as a warning. While dependency listeners are installed, each other item of the same parent
 * holds a revalidation dependency on its "name" property that points back at this validator's
 * object and property, so renaming a sibling rechecks this name. A structure-change listener on
 * the parent gives that dependency to items added later and takes it from items removed.
 * removeDependencyListeners undoes both steps.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Validator which checks to make sure that the variable name is unique
 */
public class TWProcessItemNameValidator extends StringPropertyValidator
{

   public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = TWProcessItemNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";
   public static final int TWPROCESS_ITEM_NAME_MAX_LENGTH = 64;
   /**
    * Attached to the parent process only between installDependencyListeners and
    * removeDependencyListeners, so only siblings added or removed in that span gain or lose the
    * name dependency.
    */
   private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener()
   {

      public void objectAdded(TWModelObjectStructureChangeEvent twModelObjectStructureChangeEvent)
      {
         TWModelObject modelObject = (TWModelObject) twModelObjectStructureChangeEvent.getSource();
         modelObject.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(),getPropertyName()));
      }

      public void objectRemoved(TWModelObjectStructureChangeEvent twModelObjectStructureChangeEvent)
      {
        TWModelObject modelObject = (TWModelObject) twModelObjectStructureChangeEvent.getSource();
         modelObject.removeValidationDependency("name", new RevalidateTWProperty(getModelObject(),getPropertyName()));
      }
   };

   public TWProcessItemNameValidator()
   {
      // Hands the 64-character cap to the inherited checks that run in super.validate.
      setLength(TWPROCESS_ITEM_NAME_MAX_LENGTH);
   }

   public void validate(Object value, Collection<ValidationError> validationErrors)
   {
      super.validate(value, validationErrors);
      TWProcessItem item = (TWProcessItem) getModelObject();
      TWProcess service = item.getParent();
      // The value, the item and the property name go to the parent's query; a duplicate is
      // recorded only as a warning, after whatever the inherited checks added.
      if (!service.isUnique((String)value, item, "name"))
      {
         String message = VEMessages.getMessage(
            "com.alvilin.client.persistence.common.validator.TWProcessItemNameValidator.value.not.unique", value);
         this.addWarning(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, message);
      }
   }

   protected void installDependencyListeners(TWModelObject modelObject, String propertyName)
   {
      super.installDependencyListeners(modelObject, propertyName);
      TWProcessItem item = (TWProcessItem) getModelObject();
      TWProcess service = item.getParent();
      if (service != null)
      {
         service.addStructureChangeListener(structureListener);
         // This covers the items present now, and structureListener covers those added later; with
         // no parent, neither is installed.
         registerNameDependencies(service.getProcessItems(), item);
      }
   }

   private void registerNameDependencies(List variables, TWProcessItem item)
   {
      if (variables != null)
      {
         for(Iterator iterator = variables.iterator(); iterator.hasNext();)
         {
            TWModelObject current = (TWModelObject) iterator.next();
            // The identity comparison skips the item itself, so this loop never registers the item
            // on its own name.
            if (current != item)
            {
               current.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(),getPropertyName()));
            }
         }
      }
   }    

   protected void removeDependencyListeners(TWModelObject modelObject, String propertyName)
   {
      super.removeDependencyListeners(modelObject, propertyName);
      TWProcessItem item = (TWProcessItem) getModelObject();
      // Parent and items are looked up again at removal time, and each gets a fresh
      // RevalidateTWProperty built from the same object and property as at registration.
      TWProcess service = item.getParent();
      if (service != null)
      {
         service.removeStructureChangeListener(structureListener);
         List variables = service.getProcessItems();
         if (variables != null)
         {
            for(Iterator iterator = variables.iterator(); iterator.hasNext();)
            {
               TWModelObject current = (TWModelObject) iterator.next();
               if (current != item)
               {
                  current.removeValidationDependency("name", new RevalidateTWProperty(getModelObject(),getPropertyName()));
               }
            }
         }
      }
   }
}
