/*
 * Adds to the inherited string checks a rule that a LayoutParam's "name" is unique among the
 * params of its parent Layout, as decided by Layout.isUnique. The constructor fixes the property
 * name to "name" and error to true, and nothing else in the class changes either, so duplicates
 * are reported as errors. installDependencyListeners attaches a structure listener to the parent
 * and registers a RevalidateTWProperty on every other param. removeDependencyListeners detaches
 * the listener and removes those registrations. Both methods look the parent up when called, so
 * the param should have the same parent at removal as at installation.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LayoutParamNameValidator extends StringPropertyValidator
{
    /**
     * Property name passed to Layout.isUnique, also the key for sibling dependencies; always
     * "name".
     */
    private String pname;
    /**
     * Chooses between the error branch and the warning branch in validate; always true here.
     */
    private boolean error;

    public final static String MESSAGE_ID_VARIABLE_NOT_UNIQUE = LayoutParamNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";


    public LayoutParamNameValidator()
    {
        super();
        pname = "name";
        error = true;
    } // Constructor

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        // The inherited string checks run first. A param without a parent Layout skips the
        // uniqueness check entirely.
        super.validate(value, validationErrors);
        LayoutParam layoutParam = (LayoutParam) getModelObject();

        Layout layout = (Layout) layoutParam.getParent();
        if (layout != null && !layout.isUnique((String) value, layoutParam, pname))
        {
            if (error)
            {
                addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.LayoutParamNameValidator.name.unique", value));
            }
            else
            {
                addWarning(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.LayoutParamNameValidator.name.unique", value));
            }
        }
    } // validate

    @Override
    protected void installDependencyListeners(TWModelObject modelObject, String methodName)
    {
        super.installDependencyListeners(modelObject, methodName);
        LayoutParam layoutParam = (LayoutParam) getModelObject();
        Layout layout = (Layout) layoutParam.getParent();
        if (layout != null)
        {
            // The parent must be present for both steps. A param with no parent gets neither the
            // listener nor any sibling dependency.
            layout.addStructureChangeListener(structureListener);
            registerNameDependencies(layout.getParams(), layoutParam);
        }
    } // installDependencyListeners

    /**
     * Despite the parameter name, the list holds the layout's params. A null list is ignored, and
     * the validator's own param is skipped so it does not depend on itself.
     */
    private void registerNameDependencies(List epvVarList, LayoutParam layoutParam)
    {
        if (epvVarList != null)
        {
            for (Iterator it = epvVarList.iterator(); it.hasNext();)
            {
                TWModelObject modelObject = (TWModelObject) it.next();

                // do not add a dependency on the variable that this validator is already installed on
                if (modelObject != layoutParam)
                {
                    modelObject.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
                }
            }
        }
    }

    /**
     * objectAdded registers, and objectRemoved removes, a RevalidateTWProperty for this
     * validator's object and property under pname on the event's source.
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
        // The structure listener and the per-sibling dependencies are removed here.
        super.removeDependencyListeners(modelObject, methodName);
        LayoutParam layoutParam = (LayoutParam) getModelObject();
        Layout layout = (Layout)layoutParam.getParent();
        if (layout != null)
        {
            // Undoes installDependencyListeners in the same order: first the structure listener,
            // then the dependency on each param other than this one.
            layout.removeStructureChangeListener(structureListener);
            List paramList = layout.getParams();
            if (paramList != null)
            {
                for (Iterator it = paramList.iterator(); it.hasNext();)
                {
                    TWModelObject sibling = (TWModelObject) it.next();
                    if (sibling != layoutParam)
                    {
                        sibling.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
                    }
                }
            }
        }
    } // removeDependencyListeners

}
