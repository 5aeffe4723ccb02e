/*
 * Reports a local variable whose name clashes with another entry of its pool as a standard error,
 * in addition to the superclass checks. Uniqueness is decided by the pool's isUnique on the "name"
 * property. installDependencyListeners adds a structure listener to the pool and registers a name
 * dependency on every other input parameter, output parameter and private variable, so a rename in
 * any of these lists revalidates this variable. removeDependencyListeners takes away the same set.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BPDLocalVariableNameValidator extends JSIdentifierPropertyValidator{

    public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = BPDLocalVariableNameValidator.class.getName()
	    + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

    /**
     * Added objects get a dependency back to this variable and removed ones lose it, keeping the
     * wiring in step with the pool's contents.
     */
    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
        public void objectAdded( TWModelObjectStructureChangeEvent event ){
            TWModelObject source = (TWModelObject) event.getSource();
            source.registerValidationDependency( "name", 
            		new RevalidateTWProperty(
                            getModelObject(), getPropertyName() ) );
        }

        public void objectRemoved( TWModelObjectStructureChangeEvent event ){
            TWModelObject source = (TWModelObject) event.getSource();
            source.removeValidationDependency( "name", 
            		new RevalidateTWProperty(
                            getModelObject(), getPropertyName() ) );
        }
    };

    public void validate(
        Object value,
        Collection <ValidationError> validationErrors ){
        super.validate( value, validationErrors ); // super validate Null value
        BPDLocalVariable localVariable = (BPDLocalVariable) getModelObject();
        // validate expects a parent pool; only the listener methods handle a null one.
        BPDPool pool = localVariable.getParent();
        // The message shows the model object's stored name, which can differ from the value being
        // validated.
        if (!((BPDPoolImpl) pool).isUnique( (String) value, localVariable, "name" )){
            //variable names must be unique within the pool
            addStandardError(
                validationErrors,
                MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                VEMessages.getMessage(
                    "com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator.local.var.unique",
                    new Object[] { ((BPDLocalVariable)getModelObject()).getName()} ) );
        }

    }

    protected void installDependencyListeners(TWModelObject modelObject, String propertyName)
    {
        super.installDependencyListeners( modelObject, propertyName );
        // The variable is taken from the modelObject argument, yet the registered dependencies
        // point at getModelObject().
        BPDLocalVariable localVariable = (BPDLocalVariable) modelObject;
        BPDPoolImpl pool = localVariable.getParent();
        if(pool != null){
            pool.addStructureChangeListener( structureListener );

             // All three lists are wired, so a rename in any of them triggers revalidation of this
             // variable's name.
             registerNameDependencies(pool.getInputParameters(),localVariable);
             registerNameDependencies(pool.getOutputParameters(),localVariable);
             registerNameDependencies(pool.getPrivateVariables(),localVariable);
        }

    }

    //register the name dependencies so that a change in any of the other variables will cause this attribute to revalidate.
    private void registerNameDependencies(List variables, BPDLocalVariable localVariable) {
        if (variables != null) {
            Iterator iterator = variables.iterator();
            while (iterator.hasNext()) {
                TWModelObject current = (TWModelObject) iterator.next();
                // The comparison is by identity, so only this exact variable object is skipped.
                if (current != localVariable) //don't add a listener for itself
                {
                    //needs to be the same as above
                    current.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(),
                            getPropertyName()));
                }
            }
        }
    }

    /**
     * The pool listener and the per-variable name dependencies are removed.
     */
    protected void removeDependencyListeners( TWModelObject modelObject, String propertyName )
    {
        super.removeDependencyListeners(modelObject, propertyName);
        BPDLocalVariable localVariable = (BPDLocalVariable) modelObject;
        BPDPoolImpl pool = localVariable.getParent();
        // Removal mirrors installation list by list, using the same pool lookup.
        if(pool != null){
        pool.removeStructureChangeListener( structureListener );
        removeNameDependencies(pool.getInputParameters(),localVariable);
        removeNameDependencies(pool.getOutputParameters(),localVariable);
        removeNameDependencies(pool.getPrivateVariables(),localVariable);
        }
    }

    /**
     * Null lists are skipped, and each removal uses a new RevalidateTWProperty built like the
     * registered one.
     */
    private void removeNameDependencies(List variables, BPDLocalVariable localVariable) {
        if (variables != null) {
            for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
                TWModelObject current = (TWModelObject) iterator.next();
                if (current != localVariable)
                    current.removeValidationDependency("name", new RevalidateTWProperty(getModelObject(),
                            getPropertyName()));
            }
        }
    }

}
