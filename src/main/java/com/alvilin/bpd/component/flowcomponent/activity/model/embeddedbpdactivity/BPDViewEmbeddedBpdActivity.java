/*
 * Names the key that generic property get and set calls match for the embedded process id.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

public interface BPDViewEmbeddedBpdActivity  extends BPDEmbeddedBpdActivity {

   // Property names
   public static final String PROPERTY_EMBEDDED_PROCESS_ID = "embeddedProcessId";
}
