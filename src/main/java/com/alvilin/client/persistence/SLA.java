/*
 * Holds an SLA's trigger, its ordered list of conditions, an optional BPD reference, and the
 * fireBpd, sendEmail and emailAddress settings, and fits them into the generic persistence
 * machinery. Setters and addCondition raise change events, and getPropertyNames and
 * getPropertyValue expose the five scalar settings by name. saveXML and loadXML write and read the
 * fields under an xmlData element, which export and overlay wrap around the base class's own
 * handling. Dependency search and reference rewriting walk the BPD reference, then the trigger,
 * then each condition in list order.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.SLAAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATrigger;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class SLA extends SLAAutoGen
{
	public static final String PROPERTY_TRIGGER = "trigger";
	public static final String PROPERTY_BPD_ID = "bpdId";
	public static final String PROPERTY_FIRE_BPD = "fireBpd";
	public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";
	public static final String PROPERTY_SEND_EMAIL = "sendEmail";

	public static final String TAG_XML_DATA = "xmlData";
	public static final String TAG_TRIGGER = "trigger";
	public static final String TAG_CONDITION = "condition";
	public static final String TAG_BPD_ID = "bpdId";
	public static final String TAG_FIRE_BPD = "fireBpd";
	public static final String TAG_EMAIL_ADDRESS = "emailAddress";
	public static final String TAG_SEND_EMAIL = "sendEmail";

	// there has  to be only one instance of trigger. Hence we treat it as a sub object, not
	// as a sub collection
	private SLATrigger trigger = new SLATrigger();

	/**
	 * List order is the order saveXML writes, and the order dependency code walks; it is also
	 * where the condition index in dependency locations comes from.
	 */
	private List<SLACondition> conditions = CollectionsFactory.newArrayList();
	// this is BPD guid
	private Reference<POType.BPD> bpdId;
	
	private Boolean fireBpd = Boolean.FALSE;
	private String emailAddress = "";
	
	private Boolean sendEmail = Boolean.FALSE;

	public SLA()
	{
		itemTypesBitField = 4;
		// A new SLA therefore starts with exactly one condition rather than an empty list.
		conditions.add(new SLACondition());
	}

    @Override
    public Object getPropertyValue(String propertyName)
    {
    	// The names here match those added in getPropertyNames; any other name goes to the base
    	// class.
    	if (PROPERTY_TRIGGER.equals(propertyName))
    		return trigger;
    	else
    	if (PROPERTY_BPD_ID.equals(propertyName))
    		return bpdId;
		else
    	if (PROPERTY_FIRE_BPD.equals(propertyName))
    		return fireBpd;
		else
    	if (PROPERTY_EMAIL_ADDRESS.equals(propertyName))
    		return emailAddress;
		else
    	if (PROPERTY_SEND_EMAIL.equals(propertyName))
    		return sendEmail;
    	else
    		return super.getPropertyValue(propertyName);
    }

    /**
     * Returns the live list, so changes made through it fire no objectAdded event; loadXML swaps
     * in a new list object, so a list fetched before a load no longer belongs to this SLA.
     */
    public List<SLACondition> getConditions() {
		return conditions;
	}

	/**
	 * adds a condition at the front
	 * triggers the event
	 * @param condition to add
	 */
	public void addCondition(SLACondition condition)
	{
		// For example, adding C to [A, B] gives [C, A, B]; loadXML uses the two-argument form to
		// append instead.
		addCondition(condition, 0);
	}

	/**
	 * adds a condition at the specified index
	 * triggers the event
	 * @param condition condition to add
	 * @param index sequence
	 */
	public void addCondition(SLACondition condition, int index)
	{
		// List.add throws IndexOutOfBoundsException for an index below 0 or above size(), before
		// any event fires; an index equal to size() appends.
		conditions.add(index, condition);
		fireObjectAdded(condition);
	}

	public SLATrigger getTrigger() {
		return trigger;
	}

	public void setTrigger(SLATrigger value) {
		// The old value is captured before assignment so listeners receive both; every setter
		// below follows the same pattern.
		SLATrigger oldValue = this.trigger;
		this.trigger = value;
		firePropertyChange(PROPERTY_TRIGGER,oldValue,value);
	}

	public Reference<POType.BPD> getBpdId() {
		return bpdId;
	}

	public void setBpdId(Reference<POType.BPD> value) {
		Reference<POType.BPD> oldValue = this.bpdId;
		this.bpdId = value;
		firePropertyChange(PROPERTY_BPD_ID,oldValue,value);
	}

	public Boolean getFireBpd() {
		return fireBpd;
	}

	public void setFireBpd(Boolean value) {
		Boolean oldValue = this.fireBpd;
		this.fireBpd = value;
		firePropertyChange(PROPERTY_FIRE_BPD,oldValue,value);
	}

	public Boolean getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(Boolean value) {
		Boolean oldValue = this.sendEmail;
		this.sendEmail = value;
		firePropertyChange(PROPERTY_SEND_EMAIL,oldValue,value);
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String value) {
		String oldValue = this.emailAddress;
		this.emailAddress = value;
		firePropertyChange(PROPERTY_EMAIL_ADDRESS,oldValue,value);
	}

    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> rc = super.getPropertyNames();
        rc.add(PROPERTY_TRIGGER);
        rc.add(PROPERTY_BPD_ID);
		rc.add(PROPERTY_FIRE_BPD);
        rc.add(PROPERTY_EMAIL_ADDRESS);
        rc.add(PROPERTY_SEND_EMAIL);
        return rc;
    }


    public void saveXML(Element parent)
    {
    	// bpdId becomes a child element, while the two flags and the address are stored as
    	// attributes of parent; loadXML reads each back from the same place.
    	parent.addContent(ExportImportUtil.exportToElement(TAG_BPD_ID, bpdId));
    	parent.setAttribute(TAG_FIRE_BPD, fireBpd.toString());
    	parent.setAttribute(TAG_EMAIL_ADDRESS, emailAddress);
    	parent.setAttribute(TAG_SEND_EMAIL, sendEmail.toString());

		// The trigger and then each condition get their own child element, conditions in list
		// order, which loadXML relies on to rebuild the same sequence.
		Element triggerElement = new Element(TAG_TRIGGER);
		trigger.toXML(triggerElement);
		parent.addContent(triggerElement);

		for (SLACondition condition : conditions) {
			Element conditionElement = new Element(TAG_CONDITION);
			condition.toXML(conditionElement);
			parent.addContent(conditionElement);
		}
    }

   public void loadXML(Element element)
    {
		bpdId = ExportImportUtil.getReference(POType.BPD, element, TAG_BPD_ID);
		// Boolean.valueOf gives true only for the text "true" in any case, so a missing or
		// different value reads as false.
		fireBpd = Boolean.valueOf(element.getAttributeValue(TAG_FIRE_BPD));

		Element triggerElement = element.getChild(TAG_TRIGGER);
		trigger = SLATrigger.fromXML(triggerElement);

		// A fresh list replaces the current one, so conditions held before the load, including the
		// constructor's default, are dropped rather than merged.
		conditions = CollectionsFactory.newArrayList();

		List children = element.getChildren(TAG_CONDITION);
	    for (Iterator it = children.iterator(); it.hasNext();)
	    {
	    	Element conditionElement = (Element)it.next();
	    	// Appended in document order; objectAdded fires for each loaded condition.
	    	addCondition(SLACondition.fromXML(conditionElement), conditions.size());
	    }

	    // these attributes may be absent; fall back to defaults
	    String attr = element.getAttributeValue(TAG_SEND_EMAIL);
		if(attr != null)
			sendEmail = Boolean.valueOf(attr);
		else
			sendEmail = Boolean.FALSE;
		
	    attr = element.getAttributeValue(TAG_EMAIL_ADDRESS);
	    if (attr != null)
			emailAddress = attr;
		else
			emailAddress = "";

    }

    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Base dependencies come first, then each part extends the location. For example, with
        // location "x/" the BPD dependency is "x/bpdId", the trigger is searched under
        // "x/trigger/", and the second condition under "x/condition1/".
        super.internalFindDependencies(sourceId, location, l);
		if(bpdId != null)
		{
        	PODependency dependency = new PODependency(sourceId, location + TAG_BPD_ID, bpdId);
        	l.add(dependency);
		}
		if(trigger != null)
		{
			trigger.internalFindDependencies(sourceId, location + TAG_TRIGGER + "/" , l);
		}
		int count = 0;
        for (SLACondition condition : conditions) {
        	condition.internalFindDependencies(sourceId, location + TAG_CONDITION + count + "/", l);
			count++;
		}
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // rc ends true if any part changed: base fields, bpdId, trigger or a condition. The |=
        // form still runs each later update after an earlier one has reported a change.
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (bpdId != null && dependencyUpdates.containsKey(bpdId))
        {
            Reference<POType.BPD> newDependencyReference = POType.BPD.cast(dependencyUpdates.get(bpdId));
            bpdId = newDependencyReference;
            rc = true;
        }
		if(trigger != null)
		{
			rc |= trigger.updateExternalDependencies(dependencyUpdates);
		}
        for (SLACondition condition : conditions){
			rc |= condition.updateExternalDependencies(dependencyUpdates);
		}
		return rc;
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext)
            throws ExportImportException
    {
        super.overlay(element, exportImportContext);
		// Without an xmlData child, the SLA fields keep their current values and only the base
		// overlay applies.
		Element xmlData = element.getChild(TAG_XML_DATA);
        if (xmlData != null)
            loadXML(xmlData);
    }

	@Override
    public void export(Element element, ExportImportContext exportImportContext)
			throws ExportImportException
	{
		super.export(element, exportImportContext);
		// overlay looks for this same xmlData tag when reading the fields back.
		Element xmlData = new Element(TAG_XML_DATA);
		saveXML(xmlData);
		element.addContent(xmlData);
	}

	public boolean isTwoWindowTrend() {
		// A missing trigger or occurrence type gives false; otherwise the result is true only for
		// OCCURRENCE_PERCENT_LESS_OVER_TIME or OCCURRENCE_PERCENT_MORE_OVER_TIME.
		SLATrigger trigger = getTrigger();
		if (trigger == null)
			return false;
		Integer type = trigger.getOccurrenceType();
		return type != null
				&& ((SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME.equals(type)) || (SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME
						.equals(type)));
	}
	
	public boolean hasSimpleCondition() {
		// Needs exactly one condition; zero conditions or two or more give false without asking
		// isSimpleCondition.
		return conditions.size() == 1 && conditions.get(0).isSimpleCondition();
	}
	
	@Override
	public SLA clonePO() throws AlraNoException {
		// The trigger and each condition are copied with clone(); a CloneNotSupportedException is
		// rethrown as AlraNoException.
		SLA sla = (SLA)super.clonePO();

		try {
			// trigger and conditions get their own clone() copies, while bpdId, fireBpd, sendEmail
			// and emailAddress are assigned directly, so the copy holds the same objects.
			sla.trigger = (SLATrigger)trigger.clone();

			// Emptied first so that the loop fills it only with clones of this SLA's conditions,
			// in the same order.
			sla.conditions.clear();
			for(SLACondition condition : conditions) {
				sla.conditions.add((SLACondition)condition.clone());
			}
			sla.emailAddress = emailAddress;
			sla.sendEmail = sendEmail;
			sla.bpdId = bpdId;
			sla.fireBpd = fireBpd;


		} catch (CloneNotSupportedException e) {
			throw AlraNoException.asAlraNoException(e);
		}
		return sla;
	}

}
