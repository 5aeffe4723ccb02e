/*
 * Validates a tracking group name on a view pool, but only while auto-tracking is enabled; it then
 * adds a reserved-word check to the inherited tracking-identifier checks.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class TrackingGroupPropertyValidator extends TrackingIdentifierPropertyValidator {
  
    public void validate(Object value, Collection<ValidationError> validationErrors) {
  
    	// If auto-tracking is not enabled, then skip validation
    	BPDViewPool pool = (BPDViewPool) getModelObject();
    	if (false == pool.getAutoTrackingEnabled())
    	{
    		// Returning before super.validate means no error of any kind, not even for an empty
    		// name, is reported while auto-tracking is off.
    		return;
    	}
    	
    	super.validate(value, validationErrors);

    	if(TrackingIdentifierHelper.isIdentifierTrackingGroupReservedWord((String) value)) {
    		addStandardError(validationErrors, MESSAGE_ID_RESERVED_KEYWORD, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingGroupPropertyValidator.name.invalid", value));
    	}
  
    }
}
