/*
 * Read-only contract for the id of the process diagram an event embedded activity points to, which
 * may be null when unset.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public interface BPDEventEmbeddedBpdActivity {
   public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2011.\n\n";

   public ID<POType.BPD> getEventEmbeddedProcessId();

}
