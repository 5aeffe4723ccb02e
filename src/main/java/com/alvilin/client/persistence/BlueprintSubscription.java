/*
 * Models a blueprint subscription as an editable library object with four properties: id, name,
 * process id and url. Each setter stores the value and then calls firePropertyChange, which passes
 * the event to the superclass and adds the property name to changedProperties when the value
 * really changed. isPropertyModified reads that set, and clearLocalModificationState resets it.
 * The by-name accessors and toXML handle the four properties and defer everything else to the
 * superclass. clonePO builds a new-record copy, without the id, in the same versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A subscription of a process to a blueprint repository.
 */
public class BlueprintSubscription extends AbstractLibraryPO<POType.BlueprintSubscription> implements Serializable, VersionedPO, NamedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.BlueprintSubscription> blueprintSubscriptionId;
    protected String name;
    /**
     * The field is transient, so it is not serialized; getPropertyValidator rebuilds it lazily
     * after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String processId;
    protected String url;
    /**
     * Holds the names of properties changed since the last clearLocalModificationState. It stays
     * null until the first real change or clear, and isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public BlueprintSubscription() {
    }

    public ID<POType.BlueprintSubscription> getId() {
        return blueprintSubscriptionId;
    }

    public void setId(ID<POType.BlueprintSubscription> newValue) {
        setBlueprintSubscriptionId(newValue);
    }

    public POType getPOType() {
        return POType.BlueprintSubscription;
    }

    public void setBlueprintSubscriptionId(ID<POType.BlueprintSubscription> newValue) {
        ID<POType.BlueprintSubscription> oldValue = this.blueprintSubscriptionId;
        this.blueprintSubscriptionId = newValue;
        firePropertyChange("blueprintSubscriptionId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getProcessId() {
        return this.processId;
    }

    public void setProcessId(String newValue) {
        String oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange("processId", oldValue, newValue);
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String newValue) {
        String oldValue = this.url;
        this.url = newValue;
        firePropertyChange("url", oldValue, newValue);
    }

    /**
     * Only "name" gets a validator here: a StringPropertyValidator built with 64, created once,
     * bound to this object and then cached. Other names go to the superclass, and a null name
     * throws NullPointerException at equals.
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
     * Names are added to whatever collection the superclass returns, so that collection must
     * accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("blueprintSubscriptionId");
        result.add("name");
        result.add("processId");
        result.add("url");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("blueprintSubscriptionId")) return this.blueprintSubscriptionId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("processId")) return this.processId;
        if (propertyName.equals("url")) return this.url;
        return super.getPropertyValue(propertyName);
    }

    /**
     * The casts are unchecked, so a value of the wrong type throws ClassCastException. The four
     * names handled here return true; for any other name the superclass decides.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("blueprintSubscriptionId")) {
            setBlueprintSubscriptionId((ID<POType.BlueprintSubscription>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("processId")) {
            setProcessId((String) propertyValue);
            return true;
        }
        if (propertyName.equals("url")) {
            setUrl((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is told even when nothing changed; only the recording below is skipped.
        super.firePropertyChange(propName, oldValue, newValue);
        // Recording is skipped when old and new are identical or equal. Setting url from "a" to
        // "a" marks nothing, while setting it from null to "a" marks url.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * The own properties are written before the superclass's content, in the fixed order id, name,
     * processId, url.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("blueprintSubscriptionId", blueprintSubscriptionId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("processId", processId));
        root.addContent(createElementWithContent("url", url));
        super.toXML(root);
    }

    /**
     * The id is not copied, and the copy is marked RECORD_STATE_NEW. Because the setters run on
     * the copy, its changedProperties records name, processId and url whenever they are non-null.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BlueprintSubscription cloning = new BlueprintSubscription();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setProcessId(this.processId);
        cloning.setUrl(this.url);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
