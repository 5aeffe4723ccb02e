/*
 * Builds a nested JDOM element tree from a visited model tree during export. For each object,
 * preVisit creates a child element and makes it current, visit writes the object's content into
 * it, and postVisit moves back to the parent element. The three calls must therefore be balanced
 * for the same objects. currentElement is the shared cursor, and getParentElement and
 * setParentElement read and move it.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

import org.jdom.Element;

public class BPDExportVisitor implements BPDVisitor
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDExportVisitor.class.getName();

   private Element currentElement;
   private ExportImportContext exportImportContext;

   public BPDExportVisitor(Element currentElement, ExportImportContext exportImportContext)
   {
      this.currentElement = currentElement;
      this.exportImportContext = exportImportContext;
   }

   public void preVisit(String propertyName, Object obj) throws BpmnException
   {
      // The three branches do the same thing: the object's createElement names the element with
      // propertyName. An object of none of these types gets no element and leaves the cursor where
      // it is.
      if (obj instanceof BPDFlowComponentModel) {
         final Element newElement = ((BPDToXML) obj).createElement(propertyName);
         currentElement.addContent(newElement);
         currentElement = newElement;
      } else
      if (obj instanceof BPDConnectionModel) {
         final Element newElement = ((BPDToXML) obj).createElement(propertyName);
         currentElement.addContent(newElement);
         currentElement = newElement;
      } else
      if (obj instanceof BPDToXML) {
         final Element newElement = ((BPDToXML) obj).createElement(propertyName);
         currentElement.addContent(newElement);
         currentElement = newElement;
      }
   }

   public void visit(String propertyName, Object obj) throws BpmnException
   {
      if (obj instanceof BPDFlowComponentModel) {
         // Flow components and connections are written by their own export method with the
         // context, not by propertiesToXML; their ExportImportException is wrapped in a
         // BpmnException.
         try
         {
            ((BPDFlowComponentModel) obj).export(currentElement, exportImportContext);
         }
         catch(ExportImportException e)
         {
            throw new BpmnException("WRAPPED_EXCEPTION", e);
         }
      } else
      if (obj instanceof BPDConnectionModel) {
         try
         {
            ((BPDConnectionModel) obj).export( currentElement, exportImportContext);
         }
         catch(ExportImportException e)
         {
            throw new BpmnException("WRAPPED_EXCEPTION", e);
         }
      } else
      if (obj instanceof BPDToXML) {
         ((BPDToXML) obj).propertiesToXML(currentElement);
      }
   }

   public void postVisit(String propertyName, Object obj) throws BpmnException
   {
      if (obj instanceof BPDFlowComponentModel) {
         // The current element's parent must be an Element; once the outermost object's postVisit
         // has run, the cursor is back on the element given to the constructor.
         currentElement = (Element) currentElement.getParent();
      } else
      if (obj instanceof BPDConnectionModel) {
         currentElement = (Element) currentElement.getParent();
      } else
      if (obj instanceof BPDToXML) {
         currentElement = (Element) currentElement.getParent();
      }
   }

   public Element getParentElement()
   {
      return currentElement;
   }

   public void setParentElement(Element element)
   {
      currentElement = element;
   }

}
