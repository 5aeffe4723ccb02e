/*
 * Lane specialization that also carries its own properties container.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TLane;

public interface TMilestone extends TLane {
    TProperties getProperties();

    void setProperties(TProperties value);
}
