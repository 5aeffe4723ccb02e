/*
 * Holds a reference to one BPD, writes and reads it as a child of a JDOM element, and takes part
 * in dependency handling: it reports the reference as a dependency and swaps it when referenced
 * objects are remapped. The parent scenario link is transient and fromXML leaves it null.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A process (BPD) that a simulation scenario runs.
 */
public class SimulationProcessFilter implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final String TAG_BPD_ID = "bpdId";

    private Reference<POType.BPD> bpdRef;

    // The owning scenario
    private transient SimulationScenario parent;

    public SimulationProcessFilter(Reference<POType.BPD> bpdRef) {
        this.bpdRef = bpdRef;
    }

    public Reference<POType.BPD> getBpdRef() {
        return bpdRef;
    }

    public SimulationScenario getParent() {
        return parent;
    }

    public void setParent(SimulationScenario parent) {
        this.parent = parent;
    }

    public void toXML(Element parent) {
        parent.addContent(ExportImportUtil.exportToElement(TAG_BPD_ID, bpdRef));
    }

    public static SimulationProcessFilter fromXML(Element element) {
        return new SimulationProcessFilter(ExportImportUtil.getReference(POType.BPD, element, TAG_BPD_ID));
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (bpdRef != null) {
            // The location is the caller's prefix with "bpdId" appended, so a prefix "x." gives
            // "x.bpdId"; a null reference adds nothing.
            l.add(new PODependency(sourceId, location + TAG_BPD_ID, bpdRef));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Returns true only when the reference was replaced; a reference absent from the map is
        // kept. Because the field is reassigned rather than the Reference changed, a clone made
        // earlier keeps the old reference.
        if (bpdRef != null && dependencyUpdates.containsKey(bpdRef)) {
            bpdRef = POType.BPD.cast(dependencyUpdates.get(bpdRef));
            return true;
        }
        return false;
    }

    @Override
    public SimulationProcessFilter clone() throws CloneNotSupportedException {
        return (SimulationProcessFilter) super.clone();
    }
}
