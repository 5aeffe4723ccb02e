/*
 * Holds the stored properties of an unversioned root record for a user (an ID, userName, passwd
 * and oldPasswords) and tracks which of them have really changed. Each setter stores the value and
 * then calls firePropertyChange. That method notifies through the superclass and records the name
 * in changedProperties only when the value differs; clearLocalModificationState starts a fresh,
 * empty set. Name-based getters and setters, getPropertyNames and toXML list the same four
 * properties and defer any other name to the superclass. clonePO produces a new-record copy that
 * carries every value except the ID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of ProviderUser: its stored properties and change tracking.
 */
public abstract class ProviderUserAutoGen extends AbstractRootPO<POType.ProviderUser> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ProviderUser> providerUserId;
    protected String userName;
    protected String passwd;
    protected String oldPasswords;
    /**
     * Null until the first recorded change or clear, so a fresh instance reports no modified
     * properties. Being non-transient, it travels with the object when serialized.
     */
    protected Set<String> changedProperties;

    public ProviderUserAutoGen() {
    }

    public ID<POType.ProviderUser> getId() {
        return providerUserId;
    }

    public void setId(ID<POType.ProviderUser> newValue) {
        setProviderUserId(newValue);
    }

    public POType getPOType() {
        return POType.ProviderUser;
    }

    public void setProviderUserId(ID<POType.ProviderUser> newValue) {
        ID<POType.ProviderUser> oldValue = this.providerUserId;
        this.providerUserId = newValue;
        // The ID goes through the same change tracking as the data fields, so assigning an ID
        // marks providerUserId as modified.
        firePropertyChange("providerUserId", oldValue, newValue);
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String newValue) {
        String oldValue = this.userName;
        this.userName = newValue;
        firePropertyChange("userName", oldValue, newValue);
    }

    public String getPasswd() {
        return this.passwd;
    }

    public void setPasswd(String newValue) {
        String oldValue = this.passwd;
        this.passwd = newValue;
        firePropertyChange("passwd", oldValue, newValue);
    }

    public String getOldPasswords() {
        return this.oldPasswords;
    }

    public void setOldPasswords(String newValue) {
        String oldValue = this.oldPasswords;
        this.oldPasswords = newValue;
        firePropertyChange("oldPasswords", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("providerUserId");
        result.add("userName");
        result.add("passwd");
        result.add("oldPasswords");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("providerUserId")) return this.providerUserId;
        if (propertyName.equals("userName")) return this.userName;
        if (propertyName.equals("passwd")) return this.passwd;
        if (propertyName.equals("oldPasswords")) return this.oldPasswords;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Each recognised name is handled by its typed setter and returns true. An unknown name falls
     * to the superclass, whose result is returned unchanged. A value of the wrong class throws
     * ClassCastException at the cast.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("providerUserId")) {
            setProviderUserId((ID<POType.ProviderUser>) propertyValue);
            return true;
        }
        if (propertyName.equals("userName")) {
            setUserName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("passwd")) {
            setPasswd((String) propertyValue);
            return true;
        }
        if (propertyName.equals("oldPasswords")) {
            setOldPasswords((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        // A new empty set replaces the old one instead of clearing it, so isPropertyModified
        // answers false for every name until the next real change.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The test is identity first, then equals on the old value. For example, null to null or
        // "bob" to "bob" records nothing, while "bob" to null records the name. The superclass
        // notification above runs in every case.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("providerUserId", providerUserId));
        root.addContent(createElementWithContent("userName", userName));
        root.addContent(createElementWithContent("passwd", passwd));
        root.addContent(createElementWithContent("oldPasswords", oldPasswords));
        // All four properties, including passwd and oldPasswords, are written as plain elements
        // before the superclass adds its own content.
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        ProviderUser cloning = new ProviderUser();
        // The versioning context is copied here even though the type is unversioned, matching the
        // other generated clones.
        cloning.setVersioningContext(this.getVersioningContext());
        // providerUserId is skipped, so the copy has no identity until one is set. Each value
        // passes through the clone's setters.
        cloning.setUserName(this.userName);
        cloning.setPasswd(this.passwd);
        cloning.setOldPasswords(this.oldPasswords);
        // The copy is marked as a new record only after its fields are filled.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
