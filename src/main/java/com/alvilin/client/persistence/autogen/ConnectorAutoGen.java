/*
 * Holds a connector definition: id, name, description, GUID, version id and definition text, with
 * change tracking, name validation and XML output. Each setter stores its field and calls
 * firePropertyChange, which forwards the event and records the name in changedProperties when old
 * and new values differ; clearLocalModificationState empties that set. getPropertyNames,
 * getPropertyValue, setPropertyValue and toXML list the same names the setters fire and have to
 * stay in step with them. clonePO builds a new unsaved ConnectorDef with a fresh GUID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of ConnectorDef: its stored properties and change tracking.
 */
public abstract class ConnectorAutoGen extends AbstractLibraryPO<POType.Connector> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Connector> connectorId;
    protected String name;
    /**
     * Transient, so it is not serialized; it is created lazily in getPropertyValidator and is
     * therefore rebuilt on first use after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected String definition;
    /**
     * Null until the first real change; clearLocalModificationState replaces it with an empty set.
     */
    protected Set<String> changedProperties;

    public ConnectorAutoGen() {
    }

    public ID<POType.Connector> getId() {
        return connectorId;
    }

    public void setId(ID<POType.Connector> newValue) {
        setConnectorId(newValue);
    }

    public POType getPOType() {
        return POType.Connector;
    }

    public void setConnectorId(ID<POType.Connector> newValue) {
        ID<POType.Connector> oldValue = this.connectorId;
        this.connectorId = newValue;
        firePropertyChange("connectorId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setter runs before this class's field is updated; each call goes through
        // both the superclass handling and this class's change event.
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

    public String getDefinition() {
        return this.definition;
    }

    public void setDefinition(String newValue) {
        String oldValue = this.definition;
        this.definition = newValue;
        firePropertyChange("definition", oldValue, newValue);
    }

    /**
     * Only name has a validator here; it is built once with 64, bound to this object and property
     * name, and the same instance is returned on later calls. Any other name goes to the
     * superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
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
        result.add("connectorId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("definition");
        return result;
    }

    /**
     * Names are matched exactly and case-sensitively, so "Name" falls through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("connectorId")) return this.connectorId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("definition")) return this.definition;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Each recognised name goes through its setter, so values set this way are tracked like direct
     * calls; a value of the wrong class throws ClassCastException at the cast.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("connectorId")) {
            setConnectorId((ID<POType.Connector>) propertyValue);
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
        if (propertyName.equals("definition")) {
            setDefinition((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified even when nothing changed; only a real difference, judged by
     * identity or equals, marks the property as modified.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Fields are written in a fixed order, connectorId first and definition last, before the
     * superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("connectorId", connectorId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("definition", definition));
        super.toXML(root);
    }

    /**
     * The clone keeps name, description, versionId and definition, gets a newly generated GUID
     * rather than the original's, has no connectorId and is marked as a new record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ConnectorDef cloning = new ConnectorDef();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setDefinition(this.definition);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
