package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Represents an event embedded BPD activity - abstract base.
 */
public abstract class BPDEventEmbeddedBpdActivityImplAG extends BPDAbstractActivityImplementation
      implements Cloneable, Serializable {

   /* ---- FIELDS ---- */
   protected ID<POType.BPD> eventEmbeddedProcessId;

   /* ---- INITIALIZATION METHODS ---- */

   BPDEventEmbeddedBpdActivityImplAG(final BPDObjectIdImpl id, final BPDActivityImpl activity) {
      super(id, activity);
   }

   /* ---- GETTERS AND SETTERS ---- */

   public TWPropertyValidator getPropertyValidator(final String propertyName) {

      // Falls back to the parent's property validator.
      TWPropertyValidator validator = null;
      // Adds no validators of its own; every property name goes to the parent.
      if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return validator;
   }

   /**
    * Returns this element's property names as a collection.
    *
    * @return collection of property names
    */
   public Collection<String> getPropertyNames() {

      // Get the parent activity's property names.
      Collection<String> result = super.getPropertyNames();

      // Add our field specific properties.
      result.add(BPDViewEventEmbeddedBpdActivity.PROPERTY_EVENT_EMBEDDED_PROCESS_ID);

      // Give back the result.
      return result;
   }

   /**
    * Get a property value for exposure.
    *
    * @param propertyName property name to recover the value for
    * @return property value
    */
   public Object getPropertyValue(final String propertyName) {

      // Find the property in the context of this class and return the value.
      if (BPDViewEventEmbeddedBpdActivity.PROPERTY_EVENT_EMBEDDED_PROCESS_ID.equals(propertyName)) {
         // Reads through the getter, so overriding getEventEmbeddedProcessId also changes the
         // exposed property value.
         return getEventEmbeddedProcessId();
      }

      // Can't find the property.
      else {

         // Attempt to get the value from the super class.
         return super.getPropertyValue(propertyName);
      }
   }

   /**
    * Set a property value.
    *
    * @param propertyName  name of the property
    * @param propertyValue value of the property
    * @return true if the property was set and false if not (can't find property)
    */
   public boolean setPropertyValue(final String propertyName,
                                   final Object propertyValue) {

      // Use the super's method.
      return super.setPropertyValue(propertyName, propertyValue);
   }

   public ID<POType.BPD> getEventEmbeddedProcessId() {
      // Null until set by a property, the setter, XML or a dependency update.
      return this.eventEmbeddedProcessId;
   }

   /* ---- XML METHODS ---- */

   /**
    * Generates xml representation of whatever properties are in this
    * element.
    *
    * @param element element to append the XML representation to
    */
   public void propertiesToXML(Element element) {

      // Pass control to the parent first.
      super.propertiesToXML(element);

      // Generate the xml for this particular class.
      eventEmbeddedProcessIdToXML(element);
   }

   /**
    * Called by propertiesToXML after the parent has written its properties, so this child follows
    * them. Nothing is written for a null id.
    */
   protected void eventEmbeddedProcessIdToXML(Element parent) {

      // Get the field value.
      ID value = getEventEmbeddedProcessId();

      // Provided we have a value for it then add its xml representation.
      if (value != null) {
         // This name matches PROPERTY_EVENT_EMBEDDED_PROCESS_ID and must match the child name
         // eventEmbeddedProcessIdFromXML reads back.
         Element element = new Element("eventEmbeddedProcessId");
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   /**
    * Read in values for properties via XML.
    *
    * @param element element to pull from
    * @throws BpmnException thrown if there are any issues with the xml
    */
   public void propertiesFromXML(Element element) throws BpmnException {

      // Pass control to the parent first.
      super.propertiesFromXML(element);

      // Read in values for fields appropriate to this class.
      eventEmbeddedProcessIdFromXML(element);
   }

   /**
    * Called by propertiesFromXML after the parent has read its own properties.
    */
   protected void eventEmbeddedProcessIdFromXML(Element element) throws BpmnException {

      // Get the child element named 'eventEmbeddedProcessId'.
      Element child = element.getChild("eventEmbeddedProcessId");
      // A missing child leaves the current id as it is rather than clearing it. This mirrors the
      // writer, which omits a null id.
      if (child != null) {

         // The field's value is present, use it to set the value here.
         this.eventEmbeddedProcessId = (ID<POType.BPD>) XMLHelper.idFromXML(POType.BPD,
               child);
      }
   }

   /**
    * Visits children of this element.
    *
    * @param visitor visitor
    * @throws BpmnException if visiting fails
    */
   public void visitChildren(BPDVisitor visitor) throws BpmnException {

      // Pass control to the parent first.
      super.visitChildren(visitor);
   }

   /**
    * Adds no child visiting of its own; both overloads pass straight to the parent.
    */
   public void visitChildren(final Element element, final BPDVisitor visitor) throws BpmnException {
      super.visitChildren(element, visitor);
   }

   /* ---- MISC METHODS ---- */

   /**
    * Over-load the default clone method so that the properties apply too.
    *
    * @return shallow copy of the object
    */
   public Object clone() throws CloneNotSupportedException {

      // Delegate to the parent.
      final BPDEventEmbeddedBpdActivityImplAG clone = (BPDEventEmbeddedBpdActivityImplAG) super.clone();

      // Return the clone.
      return clone;
   }

   /* ---- DEPENDENCY METHODS ---- */

   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) { }

   /**
    * Updates external dependencies; this base makes no changes.
    *
    * @param dependencyUpdates set of dependency updates to be made
    * @return true if any changes were made.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      // The result
      boolean rc = false;
      // Result
      return rc;
   }
}
