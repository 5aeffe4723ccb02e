/*
 * An expression whose only added state is a link to its bean-properties parent; the link gives it
 * its diagram, and it reports "Expression" as its element name.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewExpression;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

public class BPDExpressionImpl extends BPDExpressionImplAG
                               implements BPDViewExpression, Serializable
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDExpressionImpl.class.getName();
   /**
    * Package-private, so other classes in this package can refer to the element name.
    */
   static final String ELEMENT_NAME = "Expression";

   private BPDViewBeanProperties parent;

   public BPDExpressionImpl(BPDObjectIdImpl objectId, BPDViewBeanProperties parent)
   {
      super(objectId);
      this.parent = parent;
   }

   public String getElementName()
   {
      return ELEMENT_NAME;
   }

   public BpmnBusinessProcessDiagram getDiagram()
   {
      // An expression with no parent set has no diagram and returns null.
      if (parent != null) {
         return parent.getDiagram();
      }
      return null;
   }

   public void setParent(BPDViewBeanProperties parent)
   {
      this.parent = parent;
   }

   public BPDViewBeanProperties getParent()
   {
      return parent;
   }
}
