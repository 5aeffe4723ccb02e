/*
 * Names one project and the versioning context to read it at, and moves that pair to and from a
 * JDOM element. toXML adds the project ID as a child of the element it is given and sets the
 * context as an attribute of it; fromXML reads both back from such an element. The parent scenario
 * link is transient, so serialization and fromXML both leave it null until setParent is called.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A process app, at a branch tip or a snapshot, whose processes a simulation scenario takes in.
 */
public class SimulationProcessAppFilter implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final String TAG_PROJECT_ID = "projectId";
    private static final String TAG_CONTEXT = "versioningContext";

    private ID<POType.Project> projectId;
    private VersioningContext versioningContext;

    // The owning scenario
    private transient SimulationScenario parent;

    public SimulationProcessAppFilter(ID<POType.Project> projectId, VersioningContext versioningContext) {
        this.projectId = projectId;
        this.versioningContext = versioningContext;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    public SimulationScenario getParent() {
        return parent;
    }

    public void setParent(SimulationScenario parent) {
        this.parent = parent;
    }

    /** The project id as a child element; the context, a snapshot or a branch tip, as an attribute. */
    public void toXML(Element parent) {
        parent.addContent(ExportImportUtil.exportToElement(TAG_PROJECT_ID, projectId));
        parent.setAttribute(TAG_CONTEXT, VersioningContext.toExternalString(versioningContext));
    }

    public static SimulationProcessAppFilter fromXML(Element element) {
        String context = element.getAttributeValue(TAG_CONTEXT);
        VersioningContext vc = null;
        // The attribute's prefix picks the kind: "S:" reads the rest as a snapshot ID, "T:" reads
        // it as a branch ID and uses that branch's tip; a missing attribute or any other prefix
        // leaves the context null.
        if (context != null && context.startsWith("S:")) {
            vc = VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(context.substring(2))));
        } else if (context != null && context.startsWith("T:")) {
            vc = VersioningContext.forTipOfBranch(POType.Branch.cast(ID.fromExternalString(context.substring(2))));
        }
        return new SimulationProcessAppFilter(ExportImportUtil.getID(POType.Project, element, TAG_PROJECT_ID), vc);
    }

    @Override
    public SimulationProcessAppFilter clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the project ID, the context and the parent with the
        // original.
        return (SimulationProcessAppFilter) super.clone();
    }
}
