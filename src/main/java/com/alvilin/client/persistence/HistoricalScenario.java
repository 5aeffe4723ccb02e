/*
 * Stores a historical scenario as a library object: a name, a description, a GUID string, a
 * version identifier and a body of XML text held as a plain string. Each setter hands old and new
 * values to firePropertyChange, which tells the superclass and, when the values differ, adds the
 * property name to changedProperties. isPropertyModified answers from that set. getPropertyNames,
 * getPropertyValue and setPropertyValue map the same six names to fields and setters, and toXML
 * writes them before the superclass content. clonePO makes a new record that shares the data but
 * gets a freshly generated GUID.
 */
package com.alvilin.client.persistence;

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
 * A scenario of historical data for optimization.
 */
public class HistoricalScenario extends AbstractLibraryPO<POType.HistoricalScenario> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.HistoricalScenario> historicalScenarioId;
    protected String name;
    /**
     * Transient and created lazily, so it is rebuilt on the first getPropertyValidator call after
     * deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    /**
     * Set only through setGuid here. clonePO gives the copy a newly generated value instead of
     * copying this one.
     */
    protected String guid;
    protected TWUUID versionId;
    /**
     * Kept as a String; nothing in this class parses it.
     */
    protected String xmlData;
    /**
     * Null until the first real change or a clear; isPropertyModified reads null as no change.
     */
    protected Set<String> changedProperties;

    public HistoricalScenario() {
    }

    public ID<POType.HistoricalScenario> getId() {
        return historicalScenarioId;
    }

    public void setId(ID<POType.HistoricalScenario> newValue) {
        setHistoricalScenarioId(newValue);
    }

    public POType getPOType() {
        return POType.HistoricalScenario;
    }

    public void setHistoricalScenarioId(ID<POType.HistoricalScenario> newValue) {
        ID<POType.HistoricalScenario> oldValue = this.historicalScenarioId;
        this.historicalScenarioId = newValue;
        firePropertyChange("historicalScenarioId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Runs the superclass setName first, then updates the local field and reports the change.
     */
    public void setName(String newValue) {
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

    public String getXmlData() {
        return this.xmlData;
    }

    public void setXmlData(String newValue) {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange("xmlData", oldValue, newValue);
    }

    /**
     * Only name gets a validator here, built once with 64, bound to this object and to the
     * property name, then cached. Any other name goes to the superclass.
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

    /**
     * The collection from the superclass is extended in place, so it must be modifiable. Its names
     * come before these six.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("historicalScenarioId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("xmlData");
        return result;
    }

    /**
     * A null name throws NullPointerException at the first equals. Unknown names are passed to the
     * superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("historicalScenarioId")) return this.historicalScenarioId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("xmlData")) return this.xmlData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when handled here. Non-String values for the text properties, or a non-TWUUID
     * versionId, throw ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("historicalScenarioId")) {
            setHistoricalScenarioId((ID<POType.HistoricalScenario>) propertyValue);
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
        if (propertyName.equals("xmlData")) {
            setXmlData((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * After the superclass reset, every isPropertyModified call answers false until a setter
     * stores a differing value.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // For example, on a fresh object setDescription(null) is skipped because both are null,
        // while setDescription("a") is recorded. The superclass hears about both.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes the six own elements first, then the superclass ones.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("historicalScenarioId", historicalScenarioId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("xmlData", xmlData));
        super.toXML(root);
    }

    /**
     * The copy gets no id, shares the same versionId object and is marked new. Because the setters
     * run, each non-null copied field is marked modified on the clone, and the generated GUID is
     * tracked the same way.
     */
    public AbstractPO clonePO() throws AlraNoException {
        HistoricalScenario cloning = new HistoricalScenario();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setXmlData(this.xmlData);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
