/*
 * Models a bend point on a sequence or message flow. It is a location tied to one parent flow,
 * with its own BPMN id and an optional lane. The lane is kept twice: as a transient object
 * reference and as a lane id. After Java deserialization or an XML restore only the id is left,
 * and getLane looks the lane up again through the parent flow's diagram. XML output writes the
 * inherited location properties, then a bpmnId element, then a laneObjectId element;
 * propertiesFromXML reads the lane id back.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDControlPointImpl extends BPDLocationImpl
   implements BPDViewControlPoint, Serializable
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDControlPointImpl.class.getName();
   private static final long serialVersionUID = -248178225475385247L;

   private static final String XML_ELEMENT_TAG_LANE_OBJECT_ID = "laneObjectId";

   protected BpmnObjectId bpmnId;
   private BPDFlowImpl parentFlow;   // the parent Flow ('Flow' = 'Sequence Flow' or 'Message Flow')
   /**
    * Lasting lane identity that survives serialization; getLane uses it to rebuild the transient
    * lane field.
    */
   private BpmnObjectId laneObjectId;
   /**
    * Only a cache: being transient, it is null after deserialization and is filled again on demand
    * by getLane.
    */
   private transient BPDViewLane lane;

   public BPDControlPointImpl(BpmnObjectId bpmnId, BPDFlowImpl parentFlow)
   {
      super((BPDFlowImpl) parentFlow);
      this.bpmnId = bpmnId;
      this.parentFlow = parentFlow;
   }

   public BPDControlPointImpl(BpmnObjectId bpmnId, BPDViewLane lane, int x, int y, BPDFlowImpl parentFlow)
   {
      super(parentFlow, x, y);
      this.parentFlow = parentFlow;
      this.bpmnId = bpmnId;
      this.lane = lane;
      // Calls lane.getBpmnId() directly, so this constructor needs a non-null lane; a point with
      // no lane can be made with the other constructor or cleared later with setLane(null).
      this.laneObjectId = lane.getBpmnId();
   }
   
   public BpmnObjectId getBpmnId()
   {
      return bpmnId;
   }

   public void remove() throws BpmnException
   {
      // A point that belongs to no flow is left as it is, and no exception is thrown.
      if (getParentFlow() != null)
      {
         ((BPDFlowImpl)getParentFlow()).remove(this);
      }
   }

   public BPDViewFlow getParentFlow()
   {
      return parentFlow;
   }
   
   /**
    * Package-private, so only classes in this package can move a point to another flow; the lane
    * fields are not touched.
    */
   void internalSetParent(BPDFlowImpl parentFlow)
   {
      this.parentFlow = parentFlow;
   }

   public String toString()
   {
      return "BPDControlPointImpl(x=" + getX() + ", y=" + getY() + ")";
   }

   public BPDViewLane getLane()
   {
      // With no lane id the result is null even if a lane object was set directly; setLane keeps
      // both fields in step, so a null id means no lane.
      if (this.laneObjectId == null) {
         return null;
      }
      else if (this.lane == null) {
         // Lazy lookup by id in the parent flow's diagram, so parentFlow must be set by now; the
         // found lane is cached, and later calls skip the search.
         this.lane = (BPDViewLane) this.parentFlow.getDiagram().findLaneWithId(this.laneObjectId);
      }
      return this.lane;
   }

   public void setLane(BPDViewLane lane)
   {
      this.lane = lane;
      if (lane != null) {
         this.laneObjectId = lane.getBpmnId();
      }
      else {
         this.laneObjectId = null;
      }
   }

   public Element createElement(String elementName)
   {
      Element element = super.createElement(elementName);
      if (this.bpmnId == null) {
         logger.log(Level.SEVERE, "process_server.src_clnt.bpmn.id.null", new Object[] {getClass().getName()});
      }
      element.setAttribute("id", this.bpmnId.getObjectId());
      return element;
   }

   public void propertiesToXML(Element parent)
   {
      // The call order fixes the order of child elements: inherited properties, then bpmnId, then
      // laneObjectId.
      super.propertiesToXML(parent);
      bpmnIdToXML(parent);
      laneObjectIdToXML(parent);
   }

   private void laneObjectIdToXML(Element parent)
   {
      // A point with no lane writes no laneObjectId element; on reading, the missing element
      // leaves the lane id as it was.
      if (this.laneObjectId != null) {
         Element laneObjectIdElement = new Element(XML_ELEMENT_TAG_LANE_OBJECT_ID);
         XMLHelper.toXML(laneObjectIdElement, this.laneObjectId);
         parent.addContent(laneObjectIdElement);
      }
   }

   protected void bpmnIdToXML(Element parent)
   {
      BpmnObjectId value = getBpmnId();
      if (null != value)
      {
         Element element = new Element("bpmnId");
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   public void propertiesFromXML(Element element) throws BpmnException
   {
      // The bpmnId is not read here but by the separate bpmnIdFromXML hook, and the lane object
      // stays unresolved until getLane is called.
      super.propertiesFromXML(element);
      laneObjectIdFromXML(element);
   }

   private void laneObjectIdFromXML(Element element) throws BpmnException
   {
      Element child = element.getChild(XML_ELEMENT_TAG_LANE_OBJECT_ID);
      if (child != null) {
         this.laneObjectId = XMLHelper.bpmnObjectIdFromXML(child);
      }
   }

   protected void bpmnIdFromXML(Element element) throws BpmnException
   {
      // If there is no bpmnId child, the current id is kept rather than cleared.
      Element child = element.getChild("bpmnId");
      if (child != null)
      {
         bpmnId = XMLHelper.bpmnObjectIdFromXML(child);
      }
   }

   /**
    * The clone gets a fresh bpmnId from the factory but keeps this point's lane id.
    */
   public Object clone() throws CloneNotSupportedException {
      final BPDControlPointImpl clone = (BPDControlPointImpl) super.clone();
      clone.bpmnId = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
      clone.laneObjectId = this.laneObjectId;
      clone.lane = null; // lane must always be looked up
      return clone;
   }
}
