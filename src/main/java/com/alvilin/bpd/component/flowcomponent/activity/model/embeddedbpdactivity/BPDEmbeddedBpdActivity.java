/*
 * Read-only contract for the id of the process diagram an embedded activity points to, which may
 * be null.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public interface BPDEmbeddedBpdActivity {

   public ID<POType.BPD> getEmbeddedProcessId();

}
