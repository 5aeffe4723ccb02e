/*
 * Reports a lane whose name is already used by another lane in the same pool, as a warning or,
 * when the error flag is set, as an error. installDependencyListeners listens for structure
 * changes on the pool and registers a name dependency on every other lane, so renaming, adding or
 * removing a sibling revalidates this lane. removeDependencyListeners undoes both, and it finds
 * them through the same pool.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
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

public class BPDLaneNameValidator extends StringPropertyValidator
{
	/**
	 * This is the property checked for uniqueness and also the dependency key, so registration and
	 * removal must use the same string.
	 */
	private String pname = "name";
	/**
	 * Chooses between an error and a warning for duplicates; as initialised it is false, so
	 * duplicates give warnings.
	 */
	private boolean error = false;
	public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = BPDLaneNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

	/**
	 * Kept in one field so the listener removed from the pool is the same instance that was added.
	 */
	private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener(){
	    public void objectAdded(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.registerValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }

	    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.removeValidationDependency(pname, new RevalidateTWProperty(getModelObject(), getPropertyName()));
	        // When the source is a pool, the dependencies from that pool's lanes to this lane are
	        // cleared too.
	        if (event.getSource() instanceof BPDPoolImpl
		     		&& getModelObject() instanceof BPDLaneImpl) {
			    	removeNameDependencies(
			    		((BPDPoolImpl)event.getSource()).getLanes(),
			    		(BPDLaneImpl) getModelObject()
		     		);
	        }
		}


    };

    public void validate(Object value, Collection <ValidationError> validationErrors)
    {
        super.validate(value, validationErrors); // super validate Null value
        BPDLaneImpl item = (BPDLaneImpl)getModelObject();
        // A missing model object or pool skips the check. Example: two lanes named "Sales" in one
        // pool each get a warning when validated.
        if(item != null){
            BPDPoolImpl pool = (BPDPoolImpl)item.getPool();
            if(pool != null && !pool.isUnique((String)value, item, pname)){
                if(error){
                    addStandardError( validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                            VEMessages.getMessage( "com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator.name.not.unique", value ));
                }else{
                    addWarning( validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE,
                            VEMessages.getMessage( "com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator.name.not.unique", value ));
                }
            }
        }
    }

    protected void installDependencyListeners( TWModelObject modelObject, String propertyName)
    {
        super.installDependencyListeners( modelObject, propertyName );
        // The lane comes from getModelObject(), not from the modelObject argument.
        BPDLaneImpl item = (BPDLaneImpl)getModelObject();
        if(item != null){
            BPDPoolImpl pool = (BPDPoolImpl)item.getPool();
            if(pool != null){
                pool.addStructureChangeListener(structureListener);

                 registerNameDependencies(pool.getLanes(),item);
            }
        }

    }

    //register the name dependencies so that a change in any of the other lanes will cause this attribute to revalidate.
    private void registerNameDependencies(List variables, BPDLaneImpl item)
    {
	// A null lane list registers nothing.
	if(variables != null){

	    Iterator iterator = variables.iterator();
	    while(iterator.hasNext()){
	        TWModelObject current = (TWModelObject)iterator.next();
	        // The comparison is by identity, so only this exact lane object is skipped.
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
     * The pool listener and the per-lane name dependencies are removed here. Unlike
     * validate, this does not allow a null model object.
     */
    protected void removeDependencyListeners( TWModelObject modelObject, String propertyName )
    {
        super.removeDependencyListeners(modelObject, propertyName);
        BPDLaneImpl item = (BPDLaneImpl)getModelObject();
        BPDPoolImpl pool = (BPDPoolImpl)item.getPool();
        if(pool != null){
        pool.removeStructureChangeListener( structureListener );
        removeNameDependencies(pool.getLanes(), item);
        }
    }

    /**
     * Null entries are skipped, and each removal builds a RevalidateTWProperty from the same lane
     * and property name used at registration.
     */
    private void removeNameDependencies(List<BPDLaneImpl> lanes, BPDLaneImpl item) {
        for (BPDLaneImpl currentLane: lanes) {
            if (currentLane != null) {
                if (item != null) {
                    if (currentLane != item) {
                        currentLane.removeValidationDependency(pname,
                                new RevalidateTWProperty(item, getPropertyName()));
                    }
                }
            }
        }
    }
}
