/*
 * Names the key that generic property get and set calls match to read or write the event embedded
 * process id.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

public interface BPDViewEventEmbeddedBpdActivity  extends BPDEventEmbeddedBpdActivity {
   public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2011.\n\n";

   // Property names
   public static final String PROPERTY_EVENT_EMBEDDED_PROCESS_ID = "eventEmbeddedProcessId";
}
