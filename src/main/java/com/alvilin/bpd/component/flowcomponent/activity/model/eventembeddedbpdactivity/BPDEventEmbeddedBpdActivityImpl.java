package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Map;

/**
 * Represents an event embedded BPD activity.
 */
public class BPDEventEmbeddedBpdActivityImpl extends BPDEventEmbeddedBpdActivityImplAG
      implements BPDViewEventEmbeddedBpdActivity {
   public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2011.\n\n";

   /* ---- CONSTANTS ---- */
   public static final String ELEMENT_NAME = "EventEmbeddedBpd";

   /* ---- INITIALIZATION METHODS ---- */

   public BPDEventEmbeddedBpdActivityImpl(final BPDObjectIdImpl id, final BPDActivityImpl activity) {
      super(id, activity);
   }

   public Integer getType() {
      // Type code for this implementation; it differs from the 11 returned by the non-event
      // variant.
      return 12;
   }

   public String getElementName() {
      return BPDEventEmbeddedBpdActivityImpl.ELEMENT_NAME;
   }

   /**
    * Set a property value.
    *
    * @param propertyName  property name
    * @param propertyValue property value
    * @return true if the value is set in the element otherwise false (ie.
    *         there isn't a property with a corresponding name)
    */
   public boolean setPropertyValue(final String propertyName,
                                   final Object propertyValue) {

      // Find the property in the context of this class.
      if (BPDViewEventEmbeddedBpdActivity.PROPERTY_EVENT_EMBEDDED_PROCESS_ID.equals(propertyName)) {

         // Set the embedded id field value.
         this.eventEmbeddedProcessId = (ID<POType.BPD>) propertyValue;
         // Handled here because the base setter only delegates upward. A non-ID value fails the
         // cast with ClassCastException; null clears the id.
         return true;
      }

      // Can't find the property.
      else {

         // Pass control to the parent.
         return super.setPropertyValue(propertyName, propertyValue);
      }
   }

   /**
    * Gets the diagram containing this activity.
    *
    * @return BPD Diagram
    */
   public BpmnBusinessProcessDiagram getDiagram() {
      return getActivity().getDiagram();
   }

   /**
    * Action the set embedded bpd id action.
    *
    * @param bpdId id of the embedded bpd
    */
   public void setEventEmbeddedBpdId(final ID<POType.BPD> bpdId) {

      // Just set it.
      this.eventEmbeddedProcessId = bpdId;
   }

   /**
    * Action the get embedded diagram action.
    *
    * @return diagram (may be null)
    */
   public BPDBusinessProcessDiagram getEventEmbeddedDiagram() {

      // If there isn't an id then return nothing otherwise action the lookup.
      BPDBusinessProcessDiagram diagram = null;
      // Without an id there is no lookup and the result is null.
      if (this.eventEmbeddedProcessId != null) {
         try {
            VersioningContext versioningContext = getVersioningContext();
            // A tip context is replaced by the latest snapshot on the same branch, so the event
            // embedded diagram is resolved against a snapshot, not the tip.
            if( versioningContext.isTip() )
            {
               versioningContext = VersioningContext.forLatestSnapshot( versioningContext.getBranchId(), true );
            }
            diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(versioningContext, this.eventEmbeddedProcessId);
         } catch (AlraNoException e) {
            // Lookup failures are rethrown unchecked, so callers need not declare
            // AlraNoException.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
         }
      }

      // Return the diagram.
      return diagram;
   }

   /**
    * Updates the reference to the embedded diagram from the given
    * dependency updates.
    *
    * @param dependencyUpdates set of dependency updates to be made
    * @return true if any changes were made.
    */
   public boolean updateExternalDependencies(
         final Map<Reference, Reference> dependencyUpdates) {
      // The result
      boolean rc = super.updateExternalDependencies(dependencyUpdates);
      // Remap the embedded process if it has an update
      if (eventEmbeddedProcessId != null) {
         // Updates are keyed by the local reference form of the current id. The base result is
         // kept, so rc is true if either level changed something.
         final Reference key = Reference.getLocalReference(eventEmbeddedProcessId);
         if (dependencyUpdates.containsKey(key)) {
            final Reference ref = dependencyUpdates.get(key);
            // A mapping to a non-local reference throws instead of being skipped; the id stays
            // unchanged when it does.
            if (!Reference.isLocal(ref)) {
               // Only local references are accepted
               throw new IllegalArgumentException();
            }
            // rc only becomes true when the new id differs, so mapping onto the same id reports no
            // change.
            final ID newId = Reference.getTargetId(ref);
            // Has the eventEmbeddedProcessId changed?
            if (!this.eventEmbeddedProcessId.equals(newId)) {
               // Use the updated id
               this.eventEmbeddedProcessId = newId;
               // Changes have been made
               rc = true;
            }
         }
      }
      // Result
      return rc;
   }

}
