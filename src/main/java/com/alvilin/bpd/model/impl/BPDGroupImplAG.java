/*
 * Base for groups that adds three view properties, position, dimension and orientation, on top of
 * BPDObjectImpl. Each property is exposed through the generic property name methods.
 * propertiesToXML writes each one as a child element of the same name, and propertiesFromXML reads
 * it back, in both cases after the superclass's own properties. Only orientation can be set
 * through setPropertyValue, and setting it fires a property change. clone copies the position and
 * dimension objects so that a copy does not share them.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDGroupImplAG extends BPDObjectImpl implements Cloneable, Serializable
{
	protected BPDViewLocation position; 

	protected BPDViewSize dimension; 

	/**
	 * Defaults to 0 and keeps its value when a loaded element has no orientation child.
	 */
	protected Integer orientation = 0; 


	BPDGroupImplAG(BPDObjectIdImpl bPDObjectIdImplArg)
	{
		super(bPDObjectIdImplArg);
	}

	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		TWPropertyValidator validator = null;

		if(validator == null)
		{
			validator = super.getPropertyValidator(propertyName);
		}

		return validator;
	}

	/**
	 * Appends the three names to the collection returned by the superclass, so that collection
	 * must accept additions.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add("position");
		result.add("dimension");
		result.add("orientation");
		return result;
	}

	/**
	 * Names not matched here fall through to the superclass.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if ("position".equals(propertyName)) return getPosition();
        else if ("dimension".equals(propertyName)) return getDimension();
        else if ("orientation".equals(propertyName)) return getOrientation();
        else return super.getPropertyValue(propertyName);
	}

	/**
	 * Only orientation is writable here, and its value must be an Integer or the cast throws
	 * ClassCastException. Any other name, including position and dimension, is passed to the
	 * superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
        if ("orientation".equals(propertyName))
        {
            setOrientation((Integer) propertyValue);
            return true;
        }
        else return super.setPropertyValue(propertyName, propertyValue);
	}

	public BPDViewLocation getPosition()
	{
		return position;
	}

	public BPDViewSize getDimension()
	{
		return dimension;
	}

	public Integer getOrientation()
	{
		return orientation;
	}

	public void setOrientation(Integer orientation)
	{
		Integer oldValue = getOrientation();
		this.orientation = orientation;
		firePropertyChange("orientation", oldValue, orientation);
	}

	// Convert properties to XML
	public void propertiesToXML(Element element)
	{
		super.propertiesToXML(element);
		positionToXML   (element);
		dimensionToXML  (element);
		orientationToXML(element);
	}

	/**
	 * A null value writes no element, and positionFromXML then leaves the current position
	 * unchanged.
	 */
	protected void positionToXML(Element parent)
	{
		BPDViewLocation value = getPosition();
		if (value != null)
		{
			Element element = new Element("position");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void dimensionToXML(Element parent)
	{
		BPDViewSize value = getDimension();
		if (value != null)
		{
			Element element = new Element("dimension");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void orientationToXML(Element parent)
	{
		Integer value = getOrientation();
		if (value != null)
		{
			Element element = new Element("orientation");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	// Read properties from input element
	public void propertiesFromXML(Element element) throws BpmnException
	{
		super.propertiesFromXML(element);
		positionFromXML   (element);
		dimensionFromXML  (element);
		orientationFromXML(element);
	}

	/**
	 * A missing child leaves the existing position in place; for a new BPDGroupImpl, that is the
	 * one built in its constructor.
	 */
	protected void positionFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("position");
		if (child != null)
		{
			position = XMLHelper.bPDViewLocationFromXML(this,child);
		}
	}

	protected void dimensionFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("dimension");
		if (child != null)
		{
			dimension = XMLHelper.bPDViewSizeFromXML(this,child);
		}
	}

	/**
	 * Only replaces orientation when the child exists, so the default 0 survives older or partial
	 * elements.
	 */
	protected void orientationFromXML(Element element) throws BpmnException
	{
		Element child = element.getChild("orientation");
		if (child != null)
		{
			orientation = XMLHelper.integerFromXML(child);
		}
	}

	// Visit this object
	public void visitChildren(BPDVisitor visitor) throws BpmnException
	{
		super.visitChildren(visitor);
	}


	public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
	{
		super.visitChildren(element, visitor);
	}


	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Position and dimension are cloned separately so the copy can be moved or resized without
		// affecting this group. Orientation is an immutable Integer, so sharing it is harmless.
		BPDGroupImplAG clone = (BPDGroupImplAG) super.clone();
		if (clone.position != null)
		{
			clone.position     = (BPDViewLocation) ((BPDBeanPropertiesImpl)clone.position  ).clone();
		}
		if (clone.dimension != null)
		{
			clone.dimension    = (BPDViewSize)     ((BPDBeanPropertiesImpl)clone.dimension ).clone();
		}
		return clone;
	}

	/**
	 * Reports no dependencies, leaving the list unchanged.
	 */
	@Override
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{

	}

	/**
	 * Always returns false, meaning no reference was updated.
	 */
	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
        boolean rc = false;
        return rc;
	}

}
