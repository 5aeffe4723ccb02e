/*
 * Generated base for a simulation participant that holds seven properties: a participant
 * reference, a scenario object id, a cost with its currency code, and integer availability,
 * quantity and efficiency. It exposes them through typed accessors, name-keyed getPropertyValue
 * and setPropertyValue, lazily built validators, a JDOM round trip, dependency tracking and
 * cloning. Each method handles its own property names and passes every other name to
 * BPDBeanPropertiesWithIdImpl. The typed setters fire property-change events, while the XML
 * readers assign fields directly. Only participantId refers to another persisted object, so it
 * alone takes part in dependency discovery and updates.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.DoublePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDSimulationParticipantImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

    protected  Reference<POType.Participant> participantId = null;
    protected  BpmnObjectId simulationScenarioId = null;
    protected  Double cost = null;
    protected  String currencyCode = null;
    /**
     * Availability and efficiency start at 100 and quantity at 0; these defaults survive any XML
     * read that lacks the matching child, and while they stay non-null propertiesToXML writes them
     * out.
     */
    protected  Integer availability = 100;
    protected  Integer quantity = 0;
    protected  Integer efficiency = 100;

    /**
     * Transient, so they are not serialized; each is created on first request in
     * getPropertyValidator and cleared by clone.
     */
    protected transient DoublePropertyValidator costValidator;
    protected transient StringPropertyValidator currencyCodeValidator;
    protected transient IntegerPropertyValidator availabilityValidator;
    protected transient IntegerPropertyValidator quantityValidator;
    protected transient IntegerPropertyValidator efficiencyValidator;


    /**
     * Constructor.
     */
    BPDSimulationParticipantImplAG(BPDObjectIdImpl bPDObjectIdImplArg) {
        super(bPDObjectIdImplArg);
    }
    /**
     * propertyName - the name of the property.
     * Get a property validator for property name. 
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each of the five validated names gets one validator per instance, built on first use,
        // bound to this object and its property name, and returned again on later calls, so asking
        // for "cost" twice yields the same DoublePropertyValidator. participantId and
        // simulationScenarioId have no validator here, so they fall through to the parent along
        // with unknown names.
        Object answer=null;
        if ("cost".equals(propertyName)) {
            if ( costValidator == null ) {
	            costValidator = new com.alvilin.client.persistence.common.validator.DoublePropertyValidator();
	            costValidator.setModelObject(this);
	            costValidator.setPropertyName("cost");
            }
            answer = costValidator;
        } else
        if ("currencyCode".equals(propertyName)) {
            if ( currencyCodeValidator == null ) {
	            currencyCodeValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
	            currencyCodeValidator.setModelObject(this);
	            currencyCodeValidator.setPropertyName("currencyCode");
            }
            answer = currencyCodeValidator;
        } else
        if ("availability".equals(propertyName)) {
            if ( availabilityValidator == null ) {
	            availabilityValidator = new com.alvilin.client.persistence.common.validator.IntegerPropertyValidator();
	            availabilityValidator.setModelObject(this);
	            availabilityValidator.setPropertyName("availability");
            }
            answer = availabilityValidator;
        } else
        if ("quantity".equals(propertyName)) {
            if ( quantityValidator == null ) {
	            quantityValidator = new com.alvilin.client.persistence.common.validator.IntegerPropertyValidator();
	            quantityValidator.setModelObject(this);
	            quantityValidator.setPropertyName("quantity");
            }
            answer = quantityValidator;
        } else
        if ("efficiency".equals(propertyName)) {
            if ( efficiencyValidator == null ) {
	            efficiencyValidator = new com.alvilin.client.persistence.common.validator.IntegerPropertyValidator();
	            efficiencyValidator.setModelObject(this);
	            efficiencyValidator.setPropertyName("efficiency");
            }
            answer = efficiencyValidator;
        }
        
        if ( answer == null ) {
            answer = super.getPropertyValidator( propertyName);
        }
        
        return (com.alvilin.client.persistence.common.validator.TWPropertyValidator) answer;
    }


    /**
    * Returns the names of the properties of a BPDSimulationParticipant.
    * @return the names of the properties.
    */
    public Collection<String> getPropertyNames() {
        // The parent's collection is extended in place, so it must accept additions; the parent's
        // names come first, then these seven in the order added here.
        Collection<String> result = super.getPropertyNames();
    	result.add("participantId");
    	result.add("simulationScenarioId");
    	result.add("cost");
    	result.add("currencyCode");
    	result.add("availability");
    	result.add("quantity");
    	result.add("efficiency");
        return result;
    }

    /**
    * Returns the property value of the requested property.
    * @param propertyName the name of the property, one of those returned from <code>getPropertyNames()</code>.
    * @return the property value.
    */
    public Object getPropertyValue(String propertyName) {
    	// Names are checked in turn; the first match returns its typed getter's value, and
    	// anything else goes to the parent, which may know the inherited names.
    	if ("participantId".equals(propertyName)) {
    		return getParticipantId();
    	}

    	if ("simulationScenarioId".equals(propertyName)) {
    		return getSimulationScenarioId();
    	}

    	if ("cost".equals(propertyName)) {
    		return getCost();
    	}

    	if ("currencyCode".equals(propertyName)) {
    		return getCurrencyCode();
    	}

    	if ("availability".equals(propertyName)) {
    		return getAvailability();
    	}

    	if ("quantity".equals(propertyName)) {
    		return getQuantity();
    	}

    	if ("efficiency".equals(propertyName)) {
    		return getEfficiency();
    	}

        return super.getPropertyValue(propertyName);
    }


    /**
    * Sets the specified property to the specified value.
    * @param propertyName the name of the property, one of those returned from <code>getPropertyNames()</code>.
    * @param propertyValue the value to be set.
    * @return whether the property was set.
    */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
    	// Each cast is checked at runtime, so a value of the wrong type throws ClassCastException
    	// before any field changes; for participantId only the raw Reference type is checked,
    	// because of erasure. A null value passes every cast and clears the property. Known names
    	// return true; for others the parent's answer is returned.
    	if ("participantId".equals(propertyName)) {
    		setParticipantId((Reference<POType.Participant>) propertyValue);
    		return true;
    	}

    	if ("simulationScenarioId".equals(propertyName)) {
    		setSimulationScenarioId((BpmnObjectId) propertyValue);
    		return true;
    	}

    	if ("cost".equals(propertyName)) {
    		setCost((Double) propertyValue);
    		return true;
    	}

    	if ("currencyCode".equals(propertyName)) {
    		setCurrencyCode((String) propertyValue);
    		return true;
    	}

    	if ("availability".equals(propertyName)) {
    		setAvailability((Integer) propertyValue);
    		return true;
    	}

    	if ("quantity".equals(propertyName)) {
    		setQuantity((Integer) propertyValue);
    		return true;
    	}

    	if ("efficiency".equals(propertyName)) {
    		setEfficiency((Integer) propertyValue);
    		return true;
    	}

    	return super.setPropertyValue(propertyName,propertyValue);
    }


        public Reference<POType.Participant> getParticipantId() {
            return this.participantId;
        }

        /**
         * Like every setter below, it captures the old value before assigning and then fires the
         * change under the property's name, so listeners see both values.
         */
        public void setParticipantId( Reference<POType.Participant> newValue ) {
            Reference<POType.Participant> oldValue = getParticipantId();
            this.participantId = newValue;
            firePropertyChange("participantId", oldValue, newValue);
        }

        public BpmnObjectId getSimulationScenarioId() {
            return this.simulationScenarioId;
        }

        public void setSimulationScenarioId( BpmnObjectId newValue ) {
            BpmnObjectId oldValue = getSimulationScenarioId();
            this.simulationScenarioId = newValue;
            firePropertyChange("simulationScenarioId", oldValue, newValue);
        }

        public Double getCost() {
            return this.cost;
        }

        public void setCost( Double newValue ) {
            Double oldValue = getCost();
            this.cost = newValue;
            firePropertyChange("cost", oldValue, newValue);
        }

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public void setCurrencyCode( String newValue ) {
            String oldValue = getCurrencyCode();
            this.currencyCode = newValue;
            firePropertyChange("currencyCode", oldValue, newValue);
        }

        public Integer getAvailability() {
            return this.availability;
        }

        public void setAvailability( Integer newValue ) {
            Integer oldValue = getAvailability();
            this.availability = newValue;
            firePropertyChange("availability", oldValue, newValue);
        }

        public Integer getQuantity() {
            return this.quantity;
        }

        public void setQuantity( Integer newValue ) {
            Integer oldValue = getQuantity();
            this.quantity = newValue;
            firePropertyChange("quantity", oldValue, newValue);
        }

        public Integer getEfficiency() {
            return this.efficiency;
        }

        public void setEfficiency( Integer newValue ) {
            Integer oldValue = getEfficiency();
            this.efficiency = newValue;
            firePropertyChange("efficiency", oldValue, newValue);
        }

     /**
     * Persist the properties for this impl to XML 
     */
    public void propertiesToXML(Element element) {
        // The parent's elements are appended first, then one child element per property in a fixed
        // order; each writer skips null values, so a null cost, its starting value, produces no
        // cost element.
        super.propertiesToXML(element);
        participantIdToXML(element);
        simulationScenarioIdToXML(element);
        costToXML(element);
        currencyCodeToXML(element);
        availabilityToXML(element);
        quantityToXML(element);
        efficiencyToXML(element);
    }
    

        

        /**
         * Null-checked so an unset reference leaves no element, which participantIdFromXML reads
         * as keeping the field's current value.
         */
        protected void participantIdToXML(Element element) {
            Reference<POType.Participant> value = getParticipantId();
            if (value != null ){ 
                
                Element participantIdElement = new Element("participantId");
                XMLHelper.toXML( participantIdElement, value );
                element.addContent( participantIdElement );
            }
        }
        
        

        protected void simulationScenarioIdToXML(Element element) {
            BpmnObjectId value = getSimulationScenarioId();
            if (value != null ){ 
                
                Element simulationScenarioIdElement = new Element("simulationScenarioId");
                XMLHelper.toXML( simulationScenarioIdElement, value );
                element.addContent( simulationScenarioIdElement );
            }
        }
        
        

        protected void costToXML(Element element) {
            Double value = getCost();
            if (value != null ){ 
                
                Element costElement = new Element("cost");
                XMLHelper.toXML( costElement, value );
                element.addContent( costElement );
            }
        }
        
        

        protected void currencyCodeToXML(Element element) {
            String value = getCurrencyCode();
            if (value != null ){ 
                
                Element currencyCodeElement = new Element("currencyCode");
                XMLHelper.toXML( currencyCodeElement, value );
                element.addContent( currencyCodeElement );
            }
        }
        
        

        protected void availabilityToXML(Element element) {
            Integer value = getAvailability();
            if (value != null ){ 
                
                Element availabilityElement = new Element("availability");
                XMLHelper.toXML( availabilityElement, value );
                element.addContent( availabilityElement );
            }
        }
        
        

        protected void quantityToXML(Element element) {
            Integer value = getQuantity();
            if (value != null ){ 
                
                Element quantityElement = new Element("quantity");
                XMLHelper.toXML( quantityElement, value );
                element.addContent( quantityElement );
            }
        }
        
        

        protected void efficiencyToXML(Element element) {
            Integer value = getEfficiency();
            if (value != null ){ 
                
                Element efficiencyElement = new Element("efficiency");
                XMLHelper.toXML( efficiencyElement, value );
                element.addContent( efficiencyElement );
            }
        }
        
    

     /**
     * Restore the properties for this impl from XML 
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        // Reads in the same order propertiesToXML writes. Each reader assigns its field directly
        // and bypasses the setters, so no property-change events fire during a restore, and a
        // missing child keeps the current value, such as the default availability of 100.
        super.propertiesFromXML(element);
        participantIdFromXML(element);
        simulationScenarioIdFromXML(element);
        costFromXML(element);
        currencyCodeFromXML(element);
        availabilityFromXML(element);
        quantityFromXML(element);
        efficiencyFromXML(element);
    }
    

        

        protected void participantIdFromXML(Element element) throws BpmnException {
            Element node = element.getChild("participantId");
            if (node != null) {
                  participantId = XMLHelper.referenceFromXML(POType.Participant, node);
            }
        }
    
        

        protected void simulationScenarioIdFromXML(Element element) throws BpmnException {
            Element node = element.getChild("simulationScenarioId");
            if (node != null) {
                  simulationScenarioId = XMLHelper.bpmnObjectIdFromXML(node);
            }
        }
    
        

        protected void costFromXML(Element element) throws BpmnException {
            Element node = element.getChild("cost");
            if (node != null) {
                  cost = XMLHelper.doubleFromXML(node);
            }
        }
    
        

        protected void currencyCodeFromXML(Element element) throws BpmnException {
            Element node = element.getChild("currencyCode");
            if (node != null) {
                  currencyCode = XMLHelper.stringFromXML(node);
            }
        }
    
        

        protected void availabilityFromXML(Element element) throws BpmnException {
            Element node = element.getChild("availability");
            if (node != null) {
                  availability = XMLHelper.integerFromXML(node);
            }
        }
    
        

        protected void quantityFromXML(Element element) throws BpmnException {
            Element node = element.getChild("quantity");
            if (node != null) {
                  quantity = XMLHelper.integerFromXML(node);
            }
        }
    
        

        protected void efficiencyFromXML(Element element) throws BpmnException {
            Element node = element.getChild("efficiency");
            if (node != null) {
                  efficiency = XMLHelper.integerFromXML(node);
            }
        }
    

    
    /**
     * Both visitChildren overloads only delegate, so this class adds no children beyond those the
     * parent visits.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
    }

    /**
     * Visits children using an XML element for propertiesFromXML.
     * 
     * @param element     the element to use when processing children if required.
     * @param visitor     the visitor used during processing.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
    }    

	/**
	 * Return a copy of the object, but make sure the sim uuid is new.
	 */
    public Object clone() throws CloneNotSupportedException {
		// The copy is given a new simulationScenarioId from the factory so it does not share the
		// source's id. Its validators are cleared so they are created again for the copy.
		BPDSimulationParticipantImplAG clone = (BPDSimulationParticipantImplAG) super.clone();
        clone.simulationScenarioId = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
        // Each old validator was bound to the source through setModelObject, so keeping it would
        // leave the source as its model object; clearing them lets getPropertyValidator bind fresh
        // ones to the copy.
        clone.costValidator = null;
        clone.currencyCodeValidator = null;
        clone.availabilityValidator = null;
        clone.quantityValidator = null;
        clone.efficiencyValidator = null;
        return clone;
    }

    public void internalFindDependencies(ID sourceId, String location, 
            List<PODependency> dependencies) 
    {
        // Only participantId counts as a dependency; it is reported through
        // participantIdInternalDependency.
        participantIdInternalDependency( sourceId, location, dependencies );
    }


    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
    {
        // Only participantId is looked up, using the map's own key equality; when it is a key, the
        // mapped value replaces it through setParticipantId, so a change event fires and true is
        // returned. A null participantId or a missing key returns false, and a key mapped to null
        // clears the field.
        boolean updated = false;
        Reference key;
        
                if ( participantId != null ) { 
            key = participantId;
            if ( dependencyUpdates.containsKey( key ) ) {
                setParticipantId( (Reference<com.alvilin.client.persistence.common.POType.Participant>) dependencyUpdates.get( key ) );
                updated = true;
            }
        }
                                        
        return updated;
    }
        
    


        protected void participantIdInternalDependency( ID sourceId, String location,    
                List<PODependency> dependencies )
        {
            if ( participantId != null ) {
                // location and the property name are joined by plain concatenation, so a location
                // of "pool/" gives "pool/participantId"; nothing is added when participantId is
                // null.
                PODependency depend = new PODependency( sourceId, location + "participantId", participantId );
                dependencies.add( depend );
            }
        }
    
    
            
}
