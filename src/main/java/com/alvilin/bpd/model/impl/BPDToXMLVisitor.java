/*
 * Builds a JDOM tree during a visitor walk over BPD objects: preVisit appends an element created
 * by the visitee and descends into it, visit writes the visitee's properties into the current
 * element, and postVisit climbs back to the parent. Pre and post calls must come in balanced pairs
 * around each object for the position to return to the root. Visitees that are not BPDToXML are
 * only logged and leave the position unchanged.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDToXMLVisitor implements BPDVisitor {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDExportVisitor.class.getName();

    /**
     * Insertion point; it starts at the constructor's root, moves down in preVisit and up in
     * postVisit.
     */
    private Element currentElement;

    public BPDToXMLVisitor(Element rootElement) {
        currentElement = rootElement;
    }

    public void preVisit(String propertyName, Object visitee) throws BpmnException {
		if ( visitee instanceof BPDToXML ) {
            Element newElement = ((BPDToXML) visitee).createElement(propertyName);
	        currentElement.addContent(newElement);
			currentElement = newElement;
		} 
        else 
        {
            // not a BPDToXML object; only a warning is logged
            logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.previsit", new Object[] {propertyName, visitee});
        }
	}


 	public void visit(String propertyName, Object visitee) throws BpmnException{
		if ( visitee instanceof BPDToXML ) {	    
            ((BPDToXML) visitee).propertiesToXML(currentElement);
 		} 
        else 
        {
            // not a BPDToXML object; only a warning is logged
            logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.visit", new Object[] {propertyName, visitee});
        }
	}
 	

    public void postVisit(String propertyName, Object visitee) throws BpmnException{
		if ( visitee instanceof BPDToXML ) {	    
            currentElement = (Element) currentElement.getParent();
 		}
        else
        {
            // not a BPDToXML object; only a warning is logged
            logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.postvisit", new Object[] {propertyName, visitee});
        }
	}

    /**
     * Despite its name, returns the current insertion point, which is the root again after a
     * balanced walk.
     */
    public Element getParentElement() {
    	return currentElement;
    }

	public void setParentElement(Element parentElement) {
        currentElement = parentElement;
    }
}
