package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * FlowObject names must be unique across the process diagram hierarchy, i.e. including the flow objects
 * of nested subprocess diagrams.
 */
public class BPDFlowObjectPropertyValidator extends StringPropertyValidator {
    private static Logger logger;
    static {
        logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    }

    private static final String CLASS_NAME = BPDFlowObjectPropertyValidator.class.getName();
    public static final String MESSAGE_ID_DUPLICATE_NAME = CLASS_NAME + ".MESSAGE_ID_DUPLICATE_NAME";

    /**
     * Makes each added flow object's name a revalidation dependency of this property and drops it
     * on removal. The object built on removal uses the same arguments as the one registered on
     * add.
     */
    private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener(){
    	// revalidate all when a object is added or removed
	    public void objectAdded(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }

	    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
	        TWModelObject source = (TWModelObject)event.getSource();
	        source.removeValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
	    }};


    /**
     * Objects are compared by BPMN object id, so this object is skipped and any other object with
     * an equal name counts, including objects in nested diagrams. The name is read from value,
     * not from the model object, and only the first duplicate is reported.
     */
    public void validate(Object value, Collection <ValidationError> validationErrors){
        super.validate(value, validationErrors); // super validate Null value
        BPDFlowObjectImpl thisFlowObject = (BPDFlowObjectImpl)getModelObject();
        String name = (String)value;
        for(Iterator it = getAllFlowObjects(thisFlowObject.getDiagram()).iterator(); it.hasNext();) {
        	BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)it.next();
            if (!flowObject.getBpmnId().getObjectId().equals(thisFlowObject.getBpmnId().getObjectId())) {
                if (name != null && name.equals(flowObject.getName())) {
                    addStandardError(
                        validationErrors,
                        MESSAGE_ID_DUPLICATE_NAME,
                        VEMessages.getMessage(
                                CLASS_NAME + ".flow.objectname.unique",
                            new Object[] { name }));
                    // Just fire one error at a time.
                    return;
                }
            }
        }
    }

    /**
     * A BPDBusinessProcessDiagram is searched across its whole hierarchy, and any other diagram
     * only through its own flow objects.
     */
    private List getAllFlowObjects(BpmnBusinessProcessDiagram d){
    	 if( d instanceof BPDBusinessProcessDiagram){
    		 return ((BPDBusinessProcessDiagram)d).getHierarchyFlowObjects();
    	 }else{
    	     return d.getAllFlowObjects();
    	 }
    }
}
