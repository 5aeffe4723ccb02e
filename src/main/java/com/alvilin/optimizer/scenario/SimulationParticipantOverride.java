/*
 * Holds the simulation values a scenario can override for one participant: a participant ID, a
 * name, a capacity string and three optional numbers. The setters for the ID, capacity and numbers
 * report changes through the inherited firePropertyChange. getPropertyValue and getPropertyNames
 * expose the same fields by their property-name constants. toXML writes the fields into a given
 * JDOM element, and fromXML reads that same layout back into a new instance.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class SimulationParticipantOverride extends TWModelObjectImpl implements Cloneable {

    /**
     * Property names used by getPropertyValue, getPropertyNames and the change events; they share
     * their text with the XML tag constants below, but the two sets are separate constants.
     */
    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_CAPACITY = "capacity";
    public static final String PROPERTY_PERCENTAGE_AVAILABLE = "percentageAvailable";
    public static final String PROPERTY_PERCENTAGE_EFFICIENCY = "percentageEfficiency";
    public static final String PROPERTY_COST_PER_HOUR = "costPerHour";

    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";
    private static final String TAG_CAPACITY = "capacity";
    private static final String TAG_PERCENTAGE_AVAILABLE = "percentageAvailable";
    private static final String TAG_PERCENTAGE_EFFICIENCY = "percentageEfficiency";
    private static final String TAG_COST_PER_HOUR = "costPerHour";

    private ID<POType.Participant> participantId;

    /**
     * Capacity is held as text, not a number, and starts empty rather than null; it is written as
     * a child element, not an attribute.
     */
    private String capacity = "";

    private String name = "";

    /**
     * These three stay null until set; a null value makes toXML skip its attribute, and a missing
     * attribute leaves the field null in fromXML.
     */
    private Double percentageAvailable;
    private Double percentageEfficiency;
    private Double costPerHour;

    // The owning scenario
    private SimulationScenario parent;

    public ID<POType.Participant> getParticipantId () {
        return participantId;
    }

    public void setParticipantId (ID<POType.Participant> id) {
        ID<POType.Participant> oldId = this.participantId;
        this.participantId = id;
        firePropertyChange(PROPERTY_ID, oldId, id);
    }

    public String getName () {
        return this.name;
    }

    /**
     * Unlike the other setters, this one fires no property change.
     */
    public void setName (String name) {
        this.name = name;
    }

    public String getCapacity () {
        return this.capacity;
    }

    public void setCapacity (String capacity) {
        String oldCapacity = this.capacity;
        this.capacity = capacity;
        firePropertyChange(PROPERTY_CAPACITY, oldCapacity, capacity);
    }

    public Double getPercentageAvailable () {
        return this.percentageAvailable;
    }

    public void setPercentageAvailable (Double percentageAvailable) {
        Double oldPercentageAvailable = this.percentageAvailable;
        this.percentageAvailable = percentageAvailable;
        firePropertyChange(PROPERTY_PERCENTAGE_AVAILABLE, oldPercentageAvailable, percentageAvailable);
    }

    public Double getPercentageEfficiency () {
        return this.percentageEfficiency;
    }

    public void setPercentageEfficiency (Double percentageEfficiency) {
        Double oldPercentageEfficiency = this.percentageEfficiency;
        this.percentageEfficiency = percentageEfficiency;
        firePropertyChange(PROPERTY_PERCENTAGE_EFFICIENCY, oldPercentageEfficiency, percentageEfficiency);
    }

    public Double getCostPerHour () {
        return this.costPerHour;
    }

    public void setCostPerHour (Double costPerHour) {
        Double oldCostPerHour = this.costPerHour;
        this.costPerHour = costPerHour;
        firePropertyChange(PROPERTY_COST_PER_HOUR, oldCostPerHour, costPerHour);
    }

    public SimulationScenario getParent () {
        return this.parent;
    }

    public void setParent (SimulationScenario parent) {
        this.parent = parent;
    }

    /**
     * Names not matched here fall through to the base class, so inherited properties stay
     * readable.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_ID.equals(propertyName)){
            return getParticipantId();
        } else if (PROPERTY_NAME.equals(propertyName)){
            return getName();
        } else if (PROPERTY_CAPACITY.equals(propertyName)){
            return getCapacity();
        } else if (PROPERTY_PERCENTAGE_AVAILABLE.equals(propertyName)){
            return getPercentageAvailable();
        } else if (PROPERTY_PERCENTAGE_EFFICIENCY.equals(propertyName)){
            return getPercentageEfficiency();
        } else if (PROPERTY_COST_PER_HOUR.equals(propertyName)){
            return getCostPerHour();
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Adds to whatever collection the base class returns, so the result holds the inherited
        // names plus these six.
        Collection<String> rc = super.getPropertyNames();
        rc.add(PROPERTY_ID);
        rc.add(PROPERTY_CAPACITY);
        rc.add(PROPERTY_PERCENTAGE_AVAILABLE);
        rc.add(PROPERTY_PERCENTAGE_EFFICIENCY);
        rc.add(PROPERTY_COST_PER_HOUR);
        rc.add(PROPERTY_NAME);
        return rc;
    }


    /**
     * The parameter is the element being filled in, not the owning scenario field of the same
     * name. The numbers go out through String.valueOf, so 0.75 is written as "0.75", which
     * Double.parseDouble in fromXML turns back into 0.75.
     */
    public void toXML (Element parent) {
        parent.addContent(ExportImportUtil.exportToElement(TAG_ID, this.participantId));

        // The capacity is written as an XML child element
        Element capacityElement = new Element(TAG_CAPACITY);
        XMLHelper.toXML(capacityElement, this.capacity);
        parent.addContent(capacityElement);

        if (this.percentageAvailable != null)
            parent.setAttribute(TAG_PERCENTAGE_AVAILABLE, String.valueOf(this.percentageAvailable));

        if (this.percentageEfficiency != null)
            parent.setAttribute(TAG_PERCENTAGE_EFFICIENCY, String.valueOf(this.percentageEfficiency));

        if (this.costPerHour != null)
            parent.setAttribute(TAG_COST_PER_HOUR, String.valueOf(this.costPerHour));

        // The name is always written; fromXML trims it, so a name of " Clerk " comes back as
        // "Clerk".
        parent.setAttribute(TAG_NAME, this.name);
    }

    /**
     * Only the participant ID is set through its setter, so it is the only field that fires a
     * property change here; the others are assigned directly. An attribute that is not a number
     * makes Double.parseDouble throw NumberFormatException. A missing name attribute leaves the
     * name empty.
     */
    public static SimulationParticipantOverride fromXML (Element element) {
        SimulationParticipantOverride rc = new SimulationParticipantOverride();

        rc.setParticipantId(ExportImportUtil.getID(POType.Participant, element, TAG_ID));

        // The capacity is read from its XML child element
        Element capacityElement = element.getChild(TAG_CAPACITY);
        // The capacity comes from the child element that toXML adds, not from an attribute.
        rc.capacity = XMLHelper.stringFromXML(capacityElement);

        String attr = element.getAttributeValue(TAG_PERCENTAGE_AVAILABLE);
        if (attr != null)
            rc.percentageAvailable = Double.parseDouble(attr);

        attr = element.getAttributeValue(TAG_PERCENTAGE_EFFICIENCY);
        if (attr != null)
            rc.percentageEfficiency = Double.parseDouble(attr);

        attr = element.getAttributeValue(TAG_COST_PER_HOUR);
        if (attr != null)
            rc.costPerHour = Double.parseDouble(attr);

        attr = element.getAttributeValue(TAG_NAME);
        if (attr != null)
            rc.name = attr.trim();

        return rc;
    }

    /**
     * Adds nothing to the list, so this object reports no dependencies.
     */
    public void internalFindDependencies (ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Leaves the map untouched and always returns false.
     */
    public boolean updateExternalDependencies (Map<Reference, Reference> dependencyUpdates) {
        return false;
    }
    
    /**
     * Delegates to the inherited clone and only narrows the return type; any field-level copying
     * depends on the base class.
     */
    @Override
    public SimulationParticipantOverride clone() throws CloneNotSupportedException
    {
    	return (SimulationParticipantOverride) super.clone();
    }
}
