/*
 * Holds the stored properties of a Scoreboard library object together with its ordered list of
 * ScoreboardReportLink children, and records which properties have really changed. Property
 * setters and the generic get and set methods work as in the other generated objects, with change
 * names collected in changedProperties. Children are added through addScoreboardReportLink, which
 * makes this scoreboard their parent; removals are kept in removed_scoreboardReportLinks until
 * clearLocalModificationState. Clearing state, setting record state, dependency search, dependency
 * updates, XML output and cloning all recurse into the children after handling the scoreboard's
 * own fields.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Scoreboard: its stored properties, children and change tracking.
 */
public abstract class ScoreboardAutoGen extends AbstractLibraryPO<POType.Scoreboard> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Scoreboard> scoreboardId;
    protected String name;
    /**
     * Transient, so it is not serialized; getPropertyValidator builds it again on first use.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected Reference<POType.Layout> layoutRef;
    /**
     * Created lazily by getScoreboardReportLinks; code here reads it only through that getter, so
     * it is never null at those points.
     */
    protected List<ScoreboardReportLink> scoreboardReportLinks;
    /**
     * Holds children taken out by removeScoreboardReportLink; stays null until the first real
     * removal and is set back to null by clearLocalModificationState.
     */
    protected List<ScoreboardReportLink> removed_scoreboardReportLinks;
    protected Set<String> changedProperties;

    public ScoreboardAutoGen() {
    }

    public ID<POType.Scoreboard> getId() {
        return scoreboardId;
    }

    public void setId(ID<POType.Scoreboard> newValue) {
        // Routed through setScoreboardId so the change is tracked under "scoreboardId".
        setScoreboardId(newValue);
    }

    public POType getPOType() {
        return POType.Scoreboard;
    }

    public void setScoreboardId(ID<POType.Scoreboard> newValue) {
        ID<POType.Scoreboard> oldValue = this.scoreboardId;
        this.scoreboardId = newValue;
        firePropertyChange("scoreboardId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass receives the new name first, then the local field is updated and tracked.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Reference<POType.Layout> getLayoutRef() {
        return this.layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> newValue) {
        Reference<POType.Layout> oldValue = this.layoutRef;
        this.layoutRef = newValue;
        firePropertyChange("layoutRef", oldValue, newValue);
    }

    public List<ScoreboardReportLink> getScoreboardReportLinks() {
        if (scoreboardReportLinks == null) scoreboardReportLinks = CollectionsFactory.newArrayList();
        return scoreboardReportLinks;
    }

    public ScoreboardReportLink addScoreboardReportLink() {
        // The new link is built with this scoreboard as its parent and then passes through the
        // same add path as an existing child.
        return addScoreboardReportLink(new ScoreboardReportLink((Scoreboard) this));
    }

    public ScoreboardReportLink addScoreboardReportLink(ScoreboardReportLink child) {
        // The parent is set before the child is appended and before listeners hear of the
        // addition.
        child.setParent((Scoreboard) this);
        getScoreboardReportLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeScoreboardReportLink(ScoreboardReportLink child) {
        // remove returns false when the child is not in the list; then nothing is recorded and no
        // event fires.
        if (getScoreboardReportLinks().remove(child)) {
            if (removed_scoreboardReportLinks == null) removed_scoreboardReportLinks = CollectionsFactory.newArrayList();
            removed_scoreboardReportLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                // Built once, bound to this object and to the "name" property, then the same
                // instance is returned on every later call.
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("scoreboardId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        // The child list is not a named property here; it is reached through its own methods.
        result.add("layoutRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("scoreboardId")) return this.scoreboardId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("layoutRef")) return this.layoutRef;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("scoreboardId")) {
            setScoreboardId((ID<POType.Scoreboard>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutRef")) {
            setLayoutRef((Reference<POType.Layout>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // The own state is reset first, then removed children are forgotten and each current child
        // clears its own state as well.
        changedProperties = CollectionsFactory.newHashSet();
        removed_scoreboardReportLinks = null;
        for (ScoreboardReportLink child : getScoreboardReportLinks()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Super is always notified, but only a real change is recorded; null to null leaves
        // through the identity test.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        // The new state reaches the scoreboard first and then every current child.
        for (ScoreboardReportLink child : getScoreboardReportLinks()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (layoutRef != null) l.add(new PODependency(sourceId, location + "layoutRef", layoutRef));
        // Children are numbered by position, so with location "" the first two children search
        // under "scoreboardReportLinks0/" and "scoreboardReportLinks1/".
        int scoreboardReportLinksIndex = 0;
        for (ScoreboardReportLink child : getScoreboardReportLinks()) child.internalFindDependencies(sourceId, location + "scoreboardReportLinks" + scoreboardReportLinksIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (layoutRef != null && dependencyUpdates.containsKey(layoutRef)) {
            setLayoutRef(POType.Layout.cast(dependencyUpdates.get(layoutRef)));
            rc = true;
        }
        // The |= still visits every child after one returns true, so each child applies its
        // updates; the result is true if anything changed.
        for (ScoreboardReportLink child : getScoreboardReportLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("scoreboardId", scoreboardId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("layoutRef", layoutRef));
        for (ScoreboardReportLink child : getScoreboardReportLinks()) {
            // Each child writes into its own "ScoreboardReportLink" element, added after the
            // scoreboard's fields and before the superclass content.
            Element element = new Element("ScoreboardReportLink");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        Scoreboard cloning = new Scoreboard();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        // The copy gets a newly generated GUID and no id, and is marked new.
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setLayoutRef(this.layoutRef);
        // Each child is cloned with its own clonePO and attached through addScoreboardReportLink,
        // so its parent becomes the new scoreboard.
        for (ScoreboardReportLink child : getScoreboardReportLinks()) cloning.addScoreboardReportLink((ScoreboardReportLink) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    public void removeAllScoreboardReportLinks() {
        // Iterates over a copy because each removal changes the live list; every link removed this
        // way also lands in removed_scoreboardReportLinks and fires a removal event.
        for (ScoreboardReportLink link : new java.util.ArrayList<ScoreboardReportLink>(getScoreboardReportLinks())) removeScoreboardReportLink(link);
    }
}
