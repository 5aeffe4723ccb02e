/*
 * Validates a service local variable's name as a JavaScript identifier and then as unique within
 * its parent service. Because uniqueness depends on the other names, installing the validator
 * registers a name revalidation on each other variable and parameter of the service. A structure
 * listener extends that to objects added later and drops it for objects removed. Removing the
 * validator detaches the listener and undoes each registration, so install and remove are meant to
 * be called as a pair while the variable has the same parent.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ServiceLocalVariableNameValidator extends JSIdentifierPropertyValidator {

  public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = ServiceLocalVariableNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

  /**
   * Validates that the variable name is unique within its service
   */
  public void validate(Object value, Collection<ValidationError> validationErrors) {

    super.validate(value, validationErrors);

    TWProcessLocalVariable currentVariable = (TWProcessLocalVariable) getModelObject();
    // Assumes the variable already has a TWProcess parent, since isUnique is called on it
    // directly.
    TWProcess service = (TWProcess) currentVariable.getParent();

    //If the name is not in the variable list and it's not the name of the
    //variable we are currently validating then we will add an error stating
    //that the variable is not unique
    if (!service.isUnique((String)value, currentVariable, "name")) {
      addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.ServiceLocalVariableNameValidator.name.not.unique", value));
    }

  }

  /**
   * Keeps dependencies current as the service's structure changes: each added object gets a name
   * revalidation pointing at this variable, and each removed object has it taken away.
   */
  private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {

    public void objectAdded(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject) event.getSource()).registerValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject) event.getSource()).removeValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }
  };

  protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.installDependencyListeners(modelObject, propertyName);
    //We want to install a listener that listens for new variables on the service and marks every other
    //variable within the service dirty because they will need to revalidate itself when this variable's name changes
    TWProcessLocalVariable currentVariable = (TWProcessLocalVariable) getModelObject();
    TWProcess service = (TWProcess) currentVariable.getParent();
    // A variable not yet attached to a service has no siblings to watch, so only the inherited
    // listeners are installed.
    if (service != null) {
      service.addStructureChangeListener(structureListener);

      registerNameDependencies(service.getProcessVariables(), currentVariable);
      // Parameters are covered as well as variables, so renaming a parameter also triggers
      // revalidation of this name.
      registerNameDependencies(service.getProcessParameters(), currentVariable);

    }
  }

  private void registerNameDependencies(List variables, TWProcessLocalVariable currentVariable) {
    if (variables != null) {
      for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
        TWModelObject twProcessVariable = (TWModelObject) iterator.next();
        // Identity comparison skips the variable being validated, so its own name change does not
        // register a dependency on itself.
        if (twProcessVariable != currentVariable) {
          twProcessVariable.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }
      }
    }
  }

  protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.removeDependencyListeners(modelObject, propertyName);
    TWProcessLocalVariable currentVariable = (TWProcessLocalVariable) getModelObject();
    TWProcess service = (TWProcess) currentVariable.getParent();
    if (service != null) {
      service.removeStructureChangeListener(structureListener);
      // Mirrors the install step for variables and parameters; a variable with no parent skips
      // this cleanup just as it skipped the registration.
      removeNameDependencies(service.getProcessVariables(), currentVariable);
      removeNameDependencies(service.getProcessParameters(), currentVariable);
    }
  }

  private void removeNameDependencies(List variables, TWProcessLocalVariable currentVariable) {
    if (variables != null) {
      for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
        TWModelObject twProcessVariable = (TWModelObject) iterator.next();
        // The same identity check as on install keeps removal symmetric with the registrations
        // made.
        if (twProcessVariable != currentVariable) {
          twProcessVariable.removeValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }
      }
    }
  }

}
