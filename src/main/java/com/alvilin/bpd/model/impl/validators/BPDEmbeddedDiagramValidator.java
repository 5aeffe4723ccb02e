/*
 * Checks the start events of a subprocess diagram and appends ValidationErrors to a collection the
 * caller passes in. validate picks the rules by BPDType. Embedded diagrams go through
 * validateNoneStartType. Event diagrams go through the single-start-event check, and only if that
 * passes, through the action-type check. Both paths collect candidates with getStartEvents and
 * test action types with isSupportedType. Each message names the parent activity from
 * getParentActivityName, and other diagram types are not checked.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Validator rules for SubProcess and Event SubProcess
 */
public class BPDEmbeddedDiagramValidator {
    private static final String CLS_NAME = BPDEmbeddedDiagramValidator.class.getName();
    private static final Logger logger = Logger.getLogger(CLS_NAME);

    /**
     * These IDs are stored in each ValidationError, while the visible text comes from separate
     * VEMessages keys built from the class name.
     */
    public static final String MESSAGE_ID_EXTRA_START_NODE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_EXTRA_START_NODE";
    public static final String MESSAGE_ID_SP_UNSUPPORT_START_TYPE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_SP_UNSUPPORT_START_TYPE";
    public static final String MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE = BPDEmbeddedDiagramValidator.class.getName() + ".MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE";

    private BPDBusinessProcessDiagramImpl diagram = null;
    /**
     * The collection belongs to the caller and is only appended to; each path in validate adds at
     * most one error per call.
     */
    private Collection <ValidationError> errors = null;
    /**
     * getParentActivityName fills this lazily and caches it only once the parent flow object is
     * found, so a failed lookup is retried on the next message.
     */
    private String parentActivityName = null;

    public BPDEmbeddedDiagramValidator(BPDBusinessProcessDiagramImpl diagram, Collection <ValidationError> err) {
        this.diagram = diagram;
        this.errors = err;
    }

    public void validate(){
        try {
            if(diagram.getBPDType() == BPDType.Embedded){ // Sub Process
                validateNoneStartType();
            }else if(diagram.getBPDType() == BPDType.Event){ // Event Sub Process
                // More than one event stops here with one error, so the type check only ever sees
                // zero or one event; zero events report nothing.
                List<BPDFlowObject> startEvents = getStartEvents();
                if(validateEVSPSingleStartEvent(startEvents)){
                    validateEVSPSupportedStartType(startEvents);
                }
            }
        }catch(Exception e){
            // Any exception ends validation and is only logged at FINER; errors appended before it
            // stay in the collection.
            logger.log(Level.FINER, "Error in validating start events in diagram " + diagram.getName(), e);
        }
    }

    // SP can have 0 - n None-typed start events
    private void validateNoneStartType(){
        List<BPDFlowObject> startEvents = getStartEvents();
        for(BPDFlowObject fo : startEvents){
            BPDEvent e = (BPDEvent)fo.getComponent();
            // A start event with no actions passes, and otherwise only the first action's type
            // counts. Example: [type 0] passes, while [type 2] adds one error and returns, leaving
            // later start events unchecked.
            if(e.getEventActions() != null && !e.getEventActions().isEmpty() && !isSupportedType(diagram.getBPDType(), ((BPDEventAction)e.getEventActions().get(0)).getActionType())){
                String msg = VEMessages.getMessage(BPDEmbeddedDiagramValidator.class.getName() + ".SP.Unsupported.startEvent", new Object[]{getParentActivityName()});
                errors.add(
                        new ValidationError(3, diagram, null, MESSAGE_ID_SP_UNSUPPORT_START_TYPE, msg));
                return;
            }
        }
    }

    /**
     * Event diagrams accept action types 1, 2 and 5, Embedded diagrams accept only 0, and every
     * other diagram type accepts none.
     */
    private boolean isSupportedType(BPDType dType, int actionType){
        boolean result = false;
        if(dType == BPDType.Event){
          result = (actionType == 2) || (actionType == 5) || (actionType == 1);
        }else if(dType == BPDType.Embedded){
          result = (actionType == 0) ;
        }
        return result;
    }

    // Validate the supported action type on the start event of an Event Sub Process
    private void validateEVSPSupportedStartType(List<BPDFlowObject> startEvents){
        for(BPDFlowObject fo : startEvents){
            BPDEvent e = (BPDEvent)fo.getComponent();
            // Unlike the Embedded rule, a null or empty action list fails here as well.
            if(e.getEventActions() == null || e.getEventActions().isEmpty() || !isSupportedType(diagram.getBPDType(), ((BPDEventAction)e.getEventActions().get(0)).getActionType())){
                String msg = VEMessages.getMessage(BPDEmbeddedDiagramValidator.class.getName() + ".EVSP.Unsupported.startEvent", new Object[]{getParentActivityName()});
                errors.add(
                        new ValidationError(3, diagram, null, MESSAGE_ID_EVSP_UNSUPPORT_START_TYPE, msg));
                return;
            }
        }
    }

    // Event SubProcess may have at most one start Event
    private boolean validateEVSPSingleStartEvent(List<BPDFlowObject> startEvents){
        boolean result = true;
        // Example: two start events give one MESSAGE_ID_EXTRA_START_NODE error and a false result,
        // so the type check is skipped even if both events are unsupported.
        if(startEvents.size() > 1){
            String msg = VEMessages.getMessage(BPDEmbeddedDiagramValidator.class.getName() + ".EVSP.startevent.single", new Object[]{getParentActivityName()});
            errors.add(
                    new ValidationError(3, diagram, null, MESSAGE_ID_EXTRA_START_NODE, msg));
            result = false;
        }
        return result;
    }

    private String getParentActivityName(){
        // The lookup loads the parent diagram by the stored parent BPD id, then finds the flow
        // object by the stored parent flow object id, and it needs a versioning context.
        if(parentActivityName == null && diagram.getVersioningContext() != null){
            ID<POType.BPD> parentId = diagram.getParentBpdId();
            String parentFlowObjId = diagram.getParentFlowObjectId();
            BPDBusinessProcessDiagramImpl pd = null;
            try{
                pd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(diagram.getVersioningContext(), parentId);
                if(pd != null){
                    BpmnFlowObject pFo = pd.findFlowObjectById(new BPDObjectIdImpl(parentFlowObjId));
                    if(pFo != null){
                        parentActivityName = pFo.getName();
                    }
                }
            }catch(Exception e){
                logger.log(Level.FINER, "Error in retrieving the diagram " + parentId, e);
            }
        }
        // The fallback is the diagram's own display name, which is not cached.
        if(parentActivityName == null){
            return diagram.getDisplayName();
        }
        return parentActivityName;
    }



    private List<BPDFlowObject> getStartEvents(){
        List<BPDFlowObject>  result = new ArrayList<BPDFlowObject>();
        for(Object obj : diagram.getAllFlowObjects()){
            BPDFlowObject fo = (BPDFlowObject)obj;
            // Keeps flow objects whose component type string is "Event" and whose event type is 1;
            // each component is read without a null check.
            if(fo.getComponent().getComponentType().equals("Event") && ((BPDEvent)fo.getComponent()).getEventType().intValue() == 1){
                result.add(fo);
            }
        }
        return result;
    }

}
