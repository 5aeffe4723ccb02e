/*
 * Applies an imported XML element to model objects during a visit. The visitor holds a current
 * element. visit overlays it onto flow component and connection models through their overlay
 * method, and for other XML-capable objects it loads their properties. postVisit then moves the
 * current element up to its parent. Nothing here moves it down to a child, so it is set from
 * outside, either through the constructor or through setParentElement.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * When a visit happens, and there is a component connection, or component object, that object
 * will have the specific overlay() method called which will edit this object.
 */
public class BPDImportVisitor
	implements BPDVisitor
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDImportVisitor.class.getName();

	private Element currentElement;
	private ExportImportContext exportImportContext;

	public BPDImportVisitor(Element currentElement, ExportImportContext exportImportContext)
	{
		this.currentElement = currentElement;
		this.exportImportContext = exportImportContext;
	}

	public void preVisit( String propertyName, Object obj )
		throws BpmnException
	{
	}

	/**
	 * Flow component models are checked before connection models. Any other BPDToXML object has
	 * its properties read from currentElement, and all remaining objects are left unchanged.
	 */
	public void visit( String propertyName, Object obj )
		throws BpmnException
	{
        String METHOD_NAME = "visit";
        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                "visit(" + propertyName + ", " + obj + ")" + " currentElement " +
                (currentElement == null ? "null" : currentElement.getName()));

		//
		// Now we need to check if this is a BPDFlowComponentModel or not.
		//
		if (obj instanceof BPDFlowComponentModel)
		{
			try {
				( (BPDFlowComponentModel) obj ).overlay(
					this.currentElement, exportImportContext);
			} catch (ExportImportException e) {
				// Wraps the import failure so it can pass through the visitor's BpmnException
				// signature.
				throw new BpmnException("WRAPPED_EXCEPTION", e);
			}
		}
		else if ( obj  instanceof BPDConnectionModel )
		{
			try {
				( (BPDConnectionModel) obj ).overlay(
					this.currentElement, exportImportContext );
			} catch (ExportImportException e) {
				throw new BpmnException("WRAPPED_EXCEPTION", e);
			}
		}

		else if (obj instanceof BPDToXML)
		{
			((BPDFromXML) obj).propertiesFromXML(currentElement);
		}
	}

	/**
	 * Each call climbs exactly one level, so every visit must be paired with one postVisit to keep
	 * the current element in step with the model.
	 */
	public void postVisit( String propertyName, Object obj )
		throws BpmnException
	{
		// Return to parent element
		currentElement = (Element) currentElement.getParent();
	}

	/* (non-Javadoc)
	 * @see com.alvilin.bpd.model.runtime.BPDVisitor#getParentElement()
	 */
	public Element getParentElement() {
		return this.currentElement;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.bpd.model.runtime.BPDVisitor#setParentElement(org.jdom.Element)
	 */
	public void setParentElement(Element currentElement) {
		this.currentElement = currentElement;
	}
}
