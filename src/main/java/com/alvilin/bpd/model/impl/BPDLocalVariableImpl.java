/*
 * Models a local variable owned by a pool. The pool supplies the variable's diagram, carries out
 * its removal and decides whether a name is unique. Paired view objects bundle hasDefault with
 * defaultValue, and classId with arrayOf, so the view can read or set each pair as one value. When
 * written to XML, the element carries the variable's object id as its id attribute. When read, a
 * missing visibleInSearch element means false.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.bpd.model.view.BPDViewLocalVariableDefaultValue;
import com.alvilin.bpd.model.view.BPDViewLocalVariableVariableType;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDLocalVariableImpl
	extends BPDLocalVariableImplAG
	implements BPDViewLocalVariable, Serializable, UniqueNameContext
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
      "WLEPIIMessages");
  private static final String CLASS_NAME = BPDLocalVariableImpl.class.getName();

	static final String ELEMENT_NAME = "LocalVariable";

	private BPDPoolImpl parent;

	BPDLocalVariableImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl parent)
	{
		super(  bpmnId );
		this.parent = parent;
	}


	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	public BPDPoolImpl getParent()
	{
		return parent;
	}
    void setParent(BPDPoolImpl parent)
    {
        this.parent = parent;
    }

	public void remove()
	{
        parent.remove(this);
	}



	/**
	 * Returns null when the variable has no pool.
	 */
	public BpmnBusinessProcessDiagram getDiagram() {


        BPDPoolImpl pool = getParent();
        if(pool != null)
            return pool.getDiagram();
        else
            return null;
    }

    public BPDViewLocalVariableDefaultValue getVariableDefaultValue()
    {
        return new BPDViewLocalVariableDefaultValue(this.getHasDefault(), this.getDefaultValue());
    }


    /**
     * Splits the view value back into its two stored properties, hasDefault first and then
     * defaultValue.
     */
    public void setVariableDefaultValue(BPDViewLocalVariableDefaultValue targetVal) throws BpmnException
    {
        this.setHasDefault(targetVal.isHasDefault());
        this.setDefaultValue(targetVal.getDefaultValue());

    }


    /**
     * This will retrieve the View Version of the Class Id and ArrayOf properties.
     * @return BPDViewLocalVariableVariableType
     */
    public BPDViewLocalVariableVariableType getVariableDefaultType()
    {
        return new BPDViewLocalVariableVariableType(this.getClassId(), this.getArrayOf());
    }


    /**
     * This will set the View Type of the virtual property classIdAndArray which is
     * a mix of the ClassId And ArrayOf properties.
     */
    public void setVariableDefaultType(BPDViewLocalVariableVariableType targetVal) throws BpmnException
    {
        this.setArrayOf(targetVal.isArrayOf());
        this.setClassId(targetVal.getClassId());
    }


    /**
     * Adds the variable's object id as the id attribute of the element built by the superclass.
     */
    public org.jdom.Element createElement(String elementName)
    {
        Element element = super.createElement(elementName);
        if (bpmnId == null)
        {
            logger.log(Level.SEVERE, "process_server.src_clnt.bpmn.id.null", new Object[] {this.getClass().getName()});
        }
        element.setAttribute("id",bpmnId.getObjectId());
        return element;
    }


	/**
	 * @param classId The reference to a <code>TWClass</code> the variable is associated with
	 */
	public void setClassId(Reference<POType.TWClass> classId)
	{
		super.setClassId(classId);
	}

    /**
     * @return true if the name passed in is unique within the parent pool.
     */
    public boolean isUnique(final String name, final Object source, final String propertyName)
    {
        return getParent().isUnique(name, source, propertyName);
    }

    /**
     * When the visibleInSearch child is absent, the value is set to FALSE instead of keeping the
     * current value, so loading the same element always gives the same result.
     */
    @Override
    protected void visibleInSearchFromXML(Element element) throws BpmnException
    {
		Element child = element.getChild("visibleInSearch");
		if (child != null)
		{
            visibleInSearch = XMLHelper.BooleanFromXML(child);
		}
		else
		{
            visibleInSearch = Boolean.FALSE;
		}
	}

    /**
     * Reset the cached property value validators.
     */
    public void resetValidators()
    {
        // Drops the cached validators for all six properties held here.
        nameValidator = null;
        descriptionValidator = null;
        arrayOfValidator = null;
        hasDefaultValidator = null;
        defaultValueValidator = null;
        visibleInSearchValidator = null;
    }

}
