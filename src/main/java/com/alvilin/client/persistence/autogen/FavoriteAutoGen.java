/*
 * Stores a user's reference to another persisted item: the item's Reference, its POType and a
 * TWUUID, plus the owning user's id. Setters fire change events through firePropertyChange, which
 * records a property name only when its value actually differs, and the name-based accessors map
 * onto the same setters. itemRef is the one field that takes part in dependency handling:
 * internalFindDependencies reports it, and updateExternalDependencies rewrites it from a map of
 * old to new references. clonePO produces a new unsaved Favorite with the same item and user but
 * no favoriteId.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Favorite: its stored properties and change tracking.
 */
public abstract class FavoriteAutoGen extends AbstractRootPO<POType.Favorite> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Favorite> favoriteId;
    /**
     * The only property reported as a dependency and rewritten by updateExternalDependencies;
     * itemType and itemId are not changed when it is rewritten.
     */
    protected Reference itemRef;
    protected POType itemType;
    protected TWUUID itemId;
    protected ID<POType.User> userId;
    /**
     * Names of properties with real changes since the last clearLocalModificationState; null until
     * the first one.
     */
    protected Set<String> changedProperties;

    public FavoriteAutoGen() {
    }

    public ID<POType.Favorite> getId() {
        return favoriteId;
    }

    /**
     * Delegates to setFavoriteId so the id change is tracked.
     */
    public void setId(ID<POType.Favorite> newValue) {
        setFavoriteId(newValue);
    }

    public POType getPOType() {
        return POType.Favorite;
    }

    public ID<POType.Favorite> getFavoriteId() {
        return this.favoriteId;
    }

    public void setFavoriteId(ID<POType.Favorite> newValue) {
        ID<POType.Favorite> oldValue = this.favoriteId;
        this.favoriteId = newValue;
        firePropertyChange("favoriteId", oldValue, newValue);
    }

    public Reference getItemRef() {
        return this.itemRef;
    }

    public void setItemRef(Reference newValue) {
        Reference oldValue = this.itemRef;
        this.itemRef = newValue;
        firePropertyChange("itemRef", oldValue, newValue);
    }

    public POType getItemType() {
        return this.itemType;
    }

    public void setItemType(POType newValue) {
        POType oldValue = this.itemType;
        this.itemType = newValue;
        firePropertyChange("itemType", oldValue, newValue);
    }

    public void setItemId(TWUUID newValue) {
        TWUUID oldValue = this.itemId;
        this.itemId = newValue;
        firePropertyChange("itemId", oldValue, newValue);
    }

    public ID<POType.User> getUserId() {
        return this.userId;
    }

    public void setUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.userId;
        this.userId = newValue;
        firePropertyChange("userId", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("favoriteId");
        result.add("itemRef");
        result.add("itemType");
        result.add("itemId");
        result.add("userId");
        return result;
    }

    /**
     * Unknown names fall through to the superclass; a null name throws NullPointerException at the
     * first equals call.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("favoriteId")) return this.favoriteId;
        if (propertyName.equals("itemRef")) return this.itemRef;
        if (propertyName.equals("itemType")) return this.itemType;
        if (propertyName.equals("itemId")) return this.itemId;
        if (propertyName.equals("userId")) return this.userId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for this class's five names. A value of the wrong type fails the cast before
     * the setter runs, leaving the field as it was.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("favoriteId")) {
            setFavoriteId((ID<POType.Favorite>) propertyValue);
            return true;
        }
        if (propertyName.equals("itemRef")) {
            setItemRef((Reference) propertyValue);
            return true;
        }
        if (propertyName.equals("itemType")) {
            setItemType((POType) propertyValue);
            return true;
        }
        if (propertyName.equals("itemId")) {
            setItemId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("userId")) {
            setUserId((ID<POType.User>) propertyValue);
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
        // Skips recording when the two values are the same object or equal, so reassigning the
        // same itemRef leaves isPropertyModified("itemRef") false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Appends the superclass dependencies first, then one entry for itemRef whose location is the
     * given location plus "itemRef"; with location "a/" the path is "a/itemRef". A null itemRef
     * adds nothing.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (itemRef != null) l.add(new PODependency(sourceId, location + "itemRef", itemRef));
    }

    /**
     * Returns true if the superclass or this class changed anything. itemRef is replaced through
     * setItemRef so the change is tracked; if the map holds null for the key, itemRef becomes null
     * and rc is still true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (itemRef != null && dependencyUpdates.containsKey(itemRef)) {
            setItemRef(dependencyUpdates.get(itemRef));
            rc = true;
        }
        return rc;
    }

    /**
     * Emits this class's five properties, then the superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("favoriteId", favoriteId));
        root.addContent(createElementWithContent("itemRef", itemRef));
        root.addContent(createElementWithContent("itemType", itemType));
        root.addContent(createElementWithContent("itemId", itemId));
        root.addContent(createElementWithContent("userId", userId));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // favoriteId is not copied, so the copy needs a new id; the same itemRef object is handed
        // to the copy.
        Favorite cloning = new Favorite();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setItemRef(this.itemRef);
        cloning.setItemType(this.itemType);
        cloning.setItemId(this.itemId);
        cloning.setUserId(this.userId);
        // The copy is marked new whatever this record's state is.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
