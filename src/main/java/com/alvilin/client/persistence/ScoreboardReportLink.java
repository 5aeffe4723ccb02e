/*
 * Holds one report reference and a sequence value for a scoreboard, and keeps track of which of
 * the two actually changed. Each setter saves the old value and calls firePropertyChange, which
 * notifies through the superclass and adds the name to changedProperties only on a real change;
 * clearLocalModificationState empties that set. Access by name through getPropertyValue and
 * setPropertyValue reaches the same setters, so changes made that way are tracked too. The object
 * has no id or type of its own and uses its parent's versioning context when it has none.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * ScoreboardReportLink: its stored properties and change tracking.
 */
public class ScoreboardReportLink extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected Reference<POType.Report> reportRef;
    protected BigDecimal seq;
    protected Scoreboard parent;
    /**
     * Names of the properties changed since the last clearLocalModificationState; it stays null
     * until the first real change, and isPropertyModified treats null as empty.
     */
    protected Set<String> changedProperties;

    public ScoreboardReportLink() {
    }

    public ScoreboardReportLink(Scoreboard parent) {
        this.parent = parent;
    }

    public Scoreboard getParent() {
        return parent;
    }

    public void setParent(Scoreboard parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        if (parent != null) parent.removeScoreboardReportLink(this);
    }

    public VersioningContext getVersioningContext() {
        // This object's own context wins; the parent's is used only when this one has none, and
        // the instanceof test also rules out a null parent.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        // The object has no identity of its own: both getId and getPOType return null.
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public void setReportRef(Reference<POType.Report> newValue) {
        Reference<POType.Report> oldValue = this.reportRef;
        this.reportRef = newValue;
        firePropertyChange("reportRef", oldValue, newValue);
    }

    public BigDecimal getSeq() {
        return this.seq;
    }

    public void setSeq(BigDecimal newValue) {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("reportRef");
        result.add("seq");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("reportRef")) return this.reportRef;
        if (propertyName.equals("seq")) return this.seq;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("reportRef")) {
            setReportRef((Reference<POType.Report>) propertyValue);
            return true;
        }
        if (propertyName.equals("seq")) {
            setSeq((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is notified even when nothing changes, but only real changes are
        // recorded; BigDecimal.equals compares scale, so replacing a seq of 1 with 1.0 counts as a
        // change, while replacing 1 with another 1 does not.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // location is joined directly with no separator added, so the caller supplies any
        // separator it needs.
        if (reportRef != null) l.add(new PODependency(sourceId, location + "reportRef", reportRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The swap goes through setReportRef, so it is recorded as a change; rc is true if either
        // this object or the superclass updated a reference.
        if (reportRef != null && dependencyUpdates.containsKey(reportRef)) {
            setReportRef(POType.Report.cast(dependencyUpdates.get(reportRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        // This object's elements are written before the superclass's.
        root.addContent(createElementWithContent("reportRef", reportRef));
        root.addContent(createElementWithContent("seq", seq));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The clone has no parent. Its versioning context comes from getVersioningContext, so it
        // may be the parent's. The setters mark reportRef and seq as changed on the clone whenever
        // they are non-null.
        ScoreboardReportLink cloning = new ScoreboardReportLink();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setReportRef(this.reportRef);
        cloning.setSeq(this.seq);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
