package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This is a hand-written implementation class for BPDSendUpgradeEventAction.
 */

public class BPDSendUpgradeEventActionImpl extends BPDSendUpgradeEventActionImplAG
        implements BPDEventActionInterface, Cloneable, Serializable {


    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDSendUpgradeEventActionImpl.class.getName();

    private List bpdProcessParameterMappings = new ArrayList();

    public BPDSendUpgradeEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventActionImpl bpdEventImplArg) {
        super(bpmnId, bpdEventImplArg);
    }


    /** The method called to set the receiveUpgradeBpdId value, the argument
     * receiveUpgradeBpdIdArg data type is com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.BPD>
     */
    public void setReceiveUpgradeBpdId(Reference<POType.BPD> receiveUpgradeBpdIdArg) {

        // The old value is read before the field is overwritten, so the change event can carry
        // both the old and the new value.
        Reference<POType.BPD> oldReceiveUpgradeBpdId = getReceiveUpgradeBpdId();
        
        // The field is set before any event fires. A null old value always fires, even when the
        // new value is also null.
        this.receiveUpgradeBpdId = receiveUpgradeBpdIdArg;
        // Fire the property change only if changed.
        if (oldReceiveUpgradeBpdId == null || !oldReceiveUpgradeBpdId.equals(receiveUpgradeBpdIdArg))
            firePropertyChange("receiveUpgradeBpdId", oldReceiveUpgradeBpdId, receiveUpgradeBpdIdArg);
    }

    
    /**
     * Unlike the setter, this fires no property change and always reports true.
     */
    protected boolean updateDependencyReceiveUpgradeBpdId(Reference<POType.BPD> id) {
        // override the default implementation to only store the new id
        receiveUpgradeBpdId = id;
        return true;
    }
    
    /**
     * The diagram is taken from the owning action.
     */
    public BpmnBusinessProcessDiagram getDiagram() { 
        return getAction().getDiagram();
    }

}
