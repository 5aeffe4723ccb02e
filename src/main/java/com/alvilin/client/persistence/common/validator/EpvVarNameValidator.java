/*
 * Adds to the inherited JavaScript identifier checks a rule that an EpvVar's name is unique within
 * its parent Epv. Epv.isUnique decides this for the property named pname, and the result is
 * reported as an error or a warning depending on the constructor flag. installDependencyListeners
 * attaches a structure listener to the parent Epv and registers a RevalidateTWProperty for this
 * validator's object and property on every other variable. removeDependencyListeners detaches
 * both. Both methods look up the parent when they are called, so removal only undoes the
 * installation if the variable still has the same parent.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EpvVarNameValidator extends JSIdentifierPropertyValidator
{
    /**
     * The property name handed to Epv.isUnique, also used as the key for every dependency
     * registered on siblings.
     */
    private String pname;
    /**
     * When true, a duplicate name is reported with addStandardError; when false, with addWarning.
     */
    private boolean error;

    public final static String MESSAGE_ID_VARIABLE_NOT_UNIQUE = EpvVarNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";


    public EpvVarNameValidator(String pname, boolean error)
    {
        super();
        this.pname = pname;
        this.error = error;
    } // Constructor

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        // The inherited identifier checks run first. Uniqueness is then checked only when the
        // variable has a parent Epv; a variable with no parent gets no uniqueness message.
        super.validate(value, validationErrors);
        EpvVar epvVar = (EpvVar) getModelObject();

        Epv epv = (Epv) epvVar.getParent();
        if (epv != null && !epv.isUnique((String) value, epvVar, pname))
        {
            if (error)
            {
                addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EpvVarNameValidator.name.unique", value));
            }
            else
            {
                addWarning(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EpvVarNameValidator.name.unique", value));
            }
        }
    } // validate

    @Override
    protected void installDependencyListeners(TWModelObject modelObject, String methodName)
    {
        super.installDependencyListeners(modelObject, methodName);
        EpvVar epvVar = (EpvVar) getModelObject();
        Epv epv = (Epv) epvVar.getParent();
        if (epv != null)
        {
            // The parent's structure listener keeps dependencies in step as variables are added or
            // removed after installation.
            epv.addStructureChangeListener(structureListener);
            registerNameDependencies(epv.getEpvVars(), epvVar);
        }
    } // installDependencyListeners

    /**
     * A null list is ignored. The validator's own variable is skipped, so each sibling gets
     * exactly one dependency that points back to this object's property.
     */
    private void registerNameDependencies(List epvVarList, EpvVar epvVar)
    {
        if (epvVarList != null)
        {
            for (Iterator it = epvVarList.iterator(); it.hasNext();)
            {
                TWModelObject modelObject = (TWModelObject) it.next();

                // do not add a dependency on the variable that this validator is already installed on
                if (modelObject != epvVar)
                {
                    modelObject.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
                }
            }
        }
    }

    /**
     * objectAdded registers a RevalidateTWProperty under pname on the event's source object, and
     * objectRemoved removes one from it. Each call builds a new RevalidateTWProperty for the
     * current model object and property.
     */
    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener()
    {
        @Override
        public void objectAdded(TWModelObjectStructureChangeEvent event)
        {
            TWModelObject modelObjectWithNewChild = (TWModelObject) event.getSource();
            modelObjectWithNewChild.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }

        @Override
        public void objectRemoved(TWModelObjectStructureChangeEvent event)
        {
            TWModelObject modelObjectWithRemovedChild = (TWModelObject) event.getSource();
            modelObjectWithRemovedChild.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }
    };

    @Override
    protected void removeDependencyListeners(TWModelObject modelObject, String methodName)
    {
        // The structure listener and the sibling dependencies are removed here.
        super.removeDependencyListeners(modelObject, methodName);
        EpvVar epvVar = (EpvVar) getModelObject();
        Epv epv = (Epv)epvVar.getParent();
        if (epv != null)
        {
            // Detaches the listener added in installDependencyListeners, then walks the current
            // variables and removes the dependency from each one except this variable. This
            // mirrors registerNameDependencies.
            epv.removeStructureChangeListener(structureListener);
            List epvVarList = epv.getEpvVars();
            if (epvVarList != null)
            {
                for (Iterator it = epvVarList.iterator(); it.hasNext();)
                {
                    TWModelObject sibling = (TWModelObject) it.next();
                    if (sibling != epvVar)
                    {
                        sibling.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
                    }
                }
            }
        }
    } // removeDependencyListeners

}
