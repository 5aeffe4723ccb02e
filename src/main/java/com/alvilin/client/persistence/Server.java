/*
 * Stores a server's id, name, url and offline flag as tracked properties of a root object. Every
 * setter, and setPropertyValue by name, calls firePropertyChange, which notifies through the
 * superclass and records the property in changedProperties only when the value differs. The name
 * property has a cached validator, and toXML writes the four values before the superclass's
 * content.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A process server known to the repository.
 */
public class Server extends AbstractRootPO<POType.Server> implements Serializable, UnversionedPO, NamedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Server> serverId;
    protected String name;
    /**
     * Transient, so it is null after deserialization and is rebuilt by getPropertyValidator on the
     * next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String url;
    /**
     * Starts as FALSE rather than null, so a new server returns FALSE for isOffline from
     * getPropertyValue.
     */
    protected Boolean isOffline = Boolean.FALSE;
    protected Set<String> changedProperties;

    public Server() {
    }

    public ID<POType.Server> getId() {
        return serverId;
    }

    public void setId(ID<POType.Server> newValue) {
        // setId and setServerId share one path, so either one fires the serverId change.
        setServerId(newValue);
    }

    public POType getPOType() {
        return POType.Server;
    }

    public ID<POType.Server> getServerId() {
        return this.serverId;
    }

    public void setServerId(ID<POType.Server> newValue) {
        ID<POType.Server> oldValue = this.serverId;
        this.serverId = newValue;
        firePropertyChange("serverId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String newValue) {
        String oldValue = this.url;
        this.url = newValue;
        firePropertyChange("url", oldValue, newValue);
    }

    public void setIsOffline(Boolean newValue) {
        Boolean oldValue = this.isOffline;
        this.isOffline = newValue;
        firePropertyChange("isOffline", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            // Built on the first request with the argument 64, bound to this object and reused for
            // every later request for name; all other properties are answered by the superclass.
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
        // Appends to the superclass's collection, which therefore must be modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("serverId");
        result.add("name");
        result.add("url");
        result.add("isOffline");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("serverId")) return this.serverId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("url")) return this.url;
        if (propertyName.equals("isOffline")) return this.isOffline;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("serverId")) {
            // A value of the wrong type fails the cast with a ClassCastException before anything
            // changes; true means the name was handled here.
            setServerId((ID<POType.Server>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("url")) {
            setUrl((String) propertyValue);
            return true;
        }
        if (propertyName.equals("isOffline")) {
            setIsOffline((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // The set is replaced with an empty one after the superclass clears its own state, so
        // isPropertyModified is false for every property afterwards.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal values, including two nulls, are not recorded; a null old value with a non-null
        // new one is recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Elements follow the property list order (serverId, name, url, isOffline), followed by
        // the superclass's.
        root.addContent(createElementWithContent("serverId", serverId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("url", url));
        root.addContent(createElementWithContent("isOffline", isOffline));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // serverId is not copied, so the clone starts with a null id and RECORD_STATE_NEW. Name,
        // url and isOffline are marked changed on the clone when they differ from its starting
        // values of null, null and FALSE.
        Server cloning = new Server();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setUrl(this.url);
        cloning.setIsOffline(this.isOffline);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
