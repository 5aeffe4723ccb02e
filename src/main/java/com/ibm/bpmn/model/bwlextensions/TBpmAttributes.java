/*
 * Root-level model element that groups a properties container, a milestones lane set and
 * glossaries, together with a target namespace and a version string.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TRootElement;

public interface TBpmAttributes extends TRootElement {
    TProperties getProperties();

    void setProperties(TProperties value);

    TMilestones getMilestones();

    void setMilestones(TMilestones value);

    TGlossaries getGlossaries();

    void setGlossaries(TGlossaries value);

    String getTargetNamespace();

    void setTargetNamespace(String value);

    String getVersion();

    void setVersion(String value);
}
