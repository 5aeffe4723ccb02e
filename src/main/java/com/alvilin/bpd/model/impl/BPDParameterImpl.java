/*
 * Adapts a persisted BpdParameterPO to the BPD model's bean interface: the getters read their
 * values from the PO, and the property setters other than setSeq write the inherited field, the PO
 * and a property-change event. Until setParameterPO is called, getSeq, getIsInput, getName and
 * getBpdParameterID return fallbacks, while the other accessors dereference the PO directly. XML
 * carries only the parameter id, which is cached in bpdParameterId so it can be restored before a
 * PO exists; getBpdParameterID prefers the PO's own id once one is attached.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDParameterImpl extends BPDParameterImplAG implements BPDParameter, Cloneable, Serializable {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages"); 
    private static final String CLASS_NAME = BPDParameterImpl.class.getName();
	/**
	 * Id cached from the PO or read from XML; getBpdParameterID uses it only when no PO is
	 * attached.
	 */
	private ID<POType.BpdParameter> bpdParameterId;
    private BpdParameterPO parameterPO;

    
    public BPDParameterImpl(BPDObjectIdImpl bPDObjectIdImplArg,BPDPoolImpl bPDPoolImplArg) {
		super(bPDObjectIdImplArg,bPDPoolImplArg);
	}

    public BpdParameterPO getParameterPO() {
        return parameterPO;
    }

    /**
     * Needs a non-null PO, since it is dereferenced at once. The setClassId call copies the PO's
     * class id into the inherited classId field; because it reads the old value from the same PO,
     * the old and new values handed to firePropertyChange are the same reference.
     */
    public void setParameterPO(BpdParameterPO parameterPO) {
    	final String METHOD_NAME = "setParameterPO";
    	if(logger.isLoggable(Level.FINE))
    		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"setParameterPO(" + parameterPO + ")");
    	this.parameterPO = parameterPO;
    	this.bpdParameterId = this.parameterPO.getBpdParameterId();
        setClassId(parameterPO.getClassId());
    }
    

    /**
     * Only "seq" is resolved here, from the PO, so it is null while no PO is attached; every other
     * name goes to the parent.
     */
    public Object getPropertyValue(String propertyName) {
    	if ("seq".equals(propertyName)) {
    		return getSeq();
    	}
    	return super.getPropertyValue(propertyName);
    }


    public Long getSeq(){
    	if(parameterPO == null){
    		return null;
    	}else{
    		return parameterPO.getSeq();
    	}
    }
    
    /**
     * Writes only the PO: no inherited field is updated, no change event fires, and a PO must
     * already be attached.
     */
    public void setSeq(Long seq){
    	parameterPO.setSeq(seq);
    }

    
    /**
     * Returns the PO's id when a PO is attached, otherwise the cached bpdParameterId, which may be
     * null; this is how an id restored by propertiesFromXML is seen before a PO exists.
     */
    public ID<POType.BpdParameter> getBpdParameterID() {
    	if(parameterPO == null){
    		if(bpdParameterId == null){
    			return null;
    		}else{
    			return bpdParameterId;
    		}
    	}else{
    		return parameterPO.getBpdParameterId();
    	}
    }

    public Boolean getIsInput() {
        // the parameterPO may not be set yet
    	if(parameterPO == null || parameterPO.getParameterType() == null){
    		return Boolean.FALSE;
    	}
        return parameterPO.getParameterType().equals(BpdParameterPO.TYPE_INPUT) ? 
                Boolean.TRUE : Boolean.FALSE;
    }


    public void setIsInput(Boolean isInput) {
        // The old value comes from the PO before it is overwritten, so listeners see the previous
        // type; TRUE maps to TYPE_INPUT, FALSE to TYPE_OUTPUT, and a null argument fails at
        // booleanValue.
        Boolean oldValue = getIsInput();
        this.isInput = isInput;
        parameterPO.setParameterType(isInput.booleanValue() ? BpdParameterPO.TYPE_INPUT : BpdParameterPO.TYPE_OUTPUT );
        firePropertyChange("isInput", oldValue, isInput);
    }


    public Boolean getArrayOf() {
        return parameterPO.getIsArrayOf() ? Boolean.TRUE : Boolean.FALSE;
    }


    public Reference<POType.TWClass> getClassId() {
        return parameterPO.getClassId();
    }


    public String getDefaultValue() {
        return parameterPO.getDefaultValue();
    }


    public String getDescription() {
        return parameterPO.getDocumentation();
    }


    public Boolean getHasDefault() {
        return parameterPO.getHasDefault() ? Boolean.TRUE : Boolean.FALSE;
    }


    public String getName() {
    	// The placeholder lets toString work before a PO is attached; setName, by contrast, needs
    	// a PO.
    	if(parameterPO == null){
            return "NULL BPDParameterPO";
    	}
        return parameterPO.getName();
    }


    public void setArrayOf(Boolean arrayOf) {
        Boolean oldValue = getArrayOf();
        this.arrayOf = arrayOf;
        parameterPO.setIsArrayOf(arrayOf);
        firePropertyChange("arrayOf", oldValue, arrayOf);
    }


    public void setClassId(Reference<POType.TWClass> classId) {
        Reference<POType.TWClass> oldValue = getClassId();
        this.classId = classId;
        parameterPO.setClassId(classId);
        firePropertyChange("classId", oldValue, classId);
    }


    public void setDefaultValue(String defaultValue) {
        String oldValue = getDefaultValue();
        this.defaultValue = defaultValue;
        parameterPO.setDefaultValue(defaultValue);
        firePropertyChange("defaultValue", oldValue, defaultValue);
    }


    public void setDescription(String description) {
        String oldValue = getDescription();
        this.description = description;
        parameterPO.setDocumentation(description);
        firePropertyChange("description", oldValue, description);
    }


    public void setHasDefault(Boolean hasDefault) {
        Boolean oldValue = getHasDefault();
        this.hasDefault = hasDefault;
        parameterPO.setHasDefault(hasDefault);
        firePropertyChange("hasDefault", oldValue, hasDefault);
    }


    public void setName(String name) {
        String oldValue = getName();
        this.name = name;
        parameterPO.setName(name);
        firePropertyChange("name", oldValue, name);
    }

    /**
     * Saves only the bpdParameterId to XML.
     */
    public void propertiesToXML(Element element) {
        // The parent's propertiesToXML is not called here, so the other parameter properties, held
        // in the PO, are not written.
        bpdParameterIdToXML(element);
    }


    protected void bpdParameterIdToXML(Element element) {
        ID<POType.BpdParameter> value = getBpdParameterID();
        // A null id, meaning no PO and nothing cached, writes no element, and
        // bpdParameterIdFromXML then leaves the field as it was.
        if (value != null ){ 
            
            Element bpdParameterIdElement = new Element("bpdParameterId");
            XMLHelper.toXML( bpdParameterIdElement, value );
            element.addContent( bpdParameterIdElement );
        }
    }

    /**
     * Restores only the bpdParameterId from XML.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        bpdParameterIdFromXML(element);
    }


    /**
     * Reads the bpdParameterId from XML, if present.
     */
    protected void bpdParameterIdFromXML(Element element) throws BpmnException {
        Element node = element.getChild("bpdParameterId");
        if (node != null) {
            // Only the cached field is set; while a PO is attached, getBpdParameterID keeps
            // returning the PO's id instead.
            bpdParameterId = XMLHelper.idFromXML(POType.BpdParameter, node);
        }
    }


    public String toString() {
        return "BPDParameterImpl(" 
                    + "bpmnId = " + getBpmnId()
                    + " bpdParameterId = " + getBpdParameterID()
                    + " name " + getName() + ")";
    }

    /**
     * The PO is deep-copied with clonePO so that setters on the clone never write into this
     * object's PO. A parameterPO must be set. The checked AlraNoException is wrapped because
     * clone may only declare CloneNotSupportedException.
     */
    public Object clone() throws CloneNotSupportedException {
      // the PO is cloned as well
      BPDParameterImpl cloneOfMe = (BPDParameterImpl) super.clone();
      try {
        cloneOfMe.parameterPO = (BpdParameterPO) this.parameterPO.clonePO();
      }
      catch (AlraNoException e) {
        throw new RuntimeException(e);
      }
      return cloneOfMe;
    }


}
