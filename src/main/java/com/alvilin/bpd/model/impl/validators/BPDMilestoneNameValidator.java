/*
 * Reports a milestone whose name is already used by another milestone in its pool, as a warning
 * unless the error flag is set. installDependencyListeners listens for structure changes on the
 * pool and registers a name dependency on every other milestone, so a sibling's rename revalidates
 * this one. removeDependencyListeners takes both away again. All three methods read the milestone
 * and pool from getModelObject().
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BPDMilestoneNameValidator extends StringPropertyValidator
{
	/**
	 * This is the dependency key and the uniqueness property, and it must match between
	 * registration and removal.
	 */
	private String pname = "name";
	/**
	 * False as initialised, so duplicates are reported through addWarning.
	 */
	private boolean error = false;
	public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = BPDMilestoneNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

	/**
	 * A single instance, so removeStructureChangeListener gets the same listener that was added.
	 */
	private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener(){
	    public void objectAdded(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }

	    // Only the removed object's own dependency on this milestone is dropped.
	    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }
	    
    };

    public void validate(Object value, Collection <ValidationError> validationErrors)
    {
        super.validate(value, validationErrors); // super validate Null value
        BPDMilestoneImpl item = (BPDMilestoneImpl)getModelObject();
        // validate expects the milestone to have a pool, since only the listener methods handle a
        // null one. Example: two milestones named "Review" in one pool each add one warning when
        // validated.
        BPDPoolImpl pool = item.getPool();
        if(!pool.isUnique((String)value, item, pname)){
            if(error){
                addStandardError( validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                        VEMessages.getMessage( "com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator.name.not.unique", value ));
            }else{
                addWarning( validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                        VEMessages.getMessage( "com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator.name.not.unique", value ));
            }
        }
    }

    protected void installDependencyListeners( TWModelObject modelObject, String propertyName)
    {
        super.installDependencyListeners( modelObject, propertyName );
        BPDMilestoneImpl item = (BPDMilestoneImpl)getModelObject();
        BPDPoolImpl pool = item.getPool();
        if(pool != null){
            pool.addStructureChangeListener(structureListener);
            // Every other milestone in the pool gets a dependency, so renaming any of them
            // revalidates this one.
            registerNameDependencies(pool.getMilestones(),item);
        }

    }

    //register the name dependencies so that a change in any of the other milestones will cause this attribute to revalidate.
    private void registerNameDependencies(List variables, BPDMilestoneImpl item)
    {
	if(variables != null){

	    Iterator iterator = variables.iterator();
	    while(iterator.hasNext()){
	        TWModelObject current = (TWModelObject)iterator.next();
	        // The comparison is by identity, so only this exact milestone object is skipped.
	        if(current != item) //don't add a listener for itself
		{
	            //needs to be the same as above
	            current.registerValidationDependency(this.pname, 
	            				new RevalidateTWProperty(getModelObject(),
	    							getPropertyName()));
	        }
	    }
	}
    }

    /**
     * The pool listener and the per-milestone name dependencies are removed.
     */
    protected void removeDependencyListeners( TWModelObject modelObject, String propertyName )
    {
        super.removeDependencyListeners(modelObject, propertyName);
        BPDMilestoneImpl item = (BPDMilestoneImpl)getModelObject();
        BPDPoolImpl pool = item.getPool();
        // Removal uses the pool read now, so it finds the registrations only if the milestone is
        // still in the pool it was installed with.
        if(pool != null){
        pool.removeStructureChangeListener( structureListener );
        removeNameDependencies(pool.getMilestones(),item);
        }
    }

    private void removeNameDependencies(List variables, BPDMilestoneImpl item)
    {
	// Null lists are skipped, and each removal builds a RevalidateTWProperty the same way as at
	// registration.
	if(variables != null){
	    for(Iterator iterator = variables.iterator(); iterator.hasNext();){
	        TWModelObject current = (TWModelObject)iterator.next();
	        if(current != item)
	            current.removeValidationDependency(this.pname,
	            				new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }
	}
    }
}
