/*
 * Models an input or output parameter of a process diagram as an editable library object. Its ten
 * properties are its id, name, owning diagram id, type, array flag, class reference, default
 * value, documentation, has-default flag and seq. Setters record real changes in changedProperties
 * through firePropertyChange, and the by-name accessors and toXML handle these properties before
 * deferring to the superclass. classId is the one dependency this class adds:
 * internalFindDependencies reports it and updateExternalDependencies rewrites it. parameterType
 * decides isInputParameter and isOutputParameter.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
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
 * An input or output parameter of a process diagram.
 */
public class BpdParameterPO extends AbstractLibraryPO<POType.BpdParameter> implements Serializable, VersionedPO, NamedPO, ParameterIface {
    private static final long serialVersionUID = 1L;
    /**
     * These are the values of parameterType, matched with BigDecimal.equals, which also compares
     * scale. So BigDecimal.valueOf(1) counts as input, but new BigDecimal("1.0") is neither input
     * nor output.
     */
    public static final BigDecimal TYPE_INPUT = BigDecimal.valueOf(1);
    public static final BigDecimal TYPE_OUTPUT = BigDecimal.valueOf(2);
    protected ID<POType.BpdParameter> bpdParameterId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected ID<POType.BPD> bpdId;
    protected BigDecimal parameterType;
    /**
     * isArrayOf and hasDefault start as FALSE rather than null, but their setters can still store
     * null.
     */
    protected Boolean isArrayOf = Boolean.FALSE;
    protected Reference<POType.TWClass> classId;
    protected String defaultValue;
    protected String documentation;
    protected Boolean hasDefault = Boolean.FALSE;
    /**
     * This is a boxed Long, so it stays null until setSeq stores a value.
     */
    protected Long seq;
    /**
     * Holds the names of properties changed since the last clear. It is null until the first real
     * change or until clearLocalModificationState runs.
     */
    protected Set<String> changedProperties;

    public BpdParameterPO() {
    }

    public ID<POType.BpdParameter> getId() {
        return bpdParameterId;
    }

    public void setId(ID<POType.BpdParameter> newValue) {
        setBpdParameterId(newValue);
    }

    public POType getPOType() {
        return POType.BpdParameter;
    }

    public ID<POType.BpdParameter> getBpdParameterId() {
        return this.bpdParameterId;
    }

    public void setBpdParameterId(ID<POType.BpdParameter> newValue) {
        ID<POType.BpdParameter> oldValue = this.bpdParameterId;
        this.bpdParameterId = newValue;
        firePropertyChange("bpdParameterId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass setName runs first; this class then stores its own name field and fires its
     * own "name" event.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public ID<POType.BPD> getBpdId() {
        return this.bpdId;
    }

    public void setBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.bpdId;
        this.bpdId = newValue;
        firePropertyChange("bpdId", oldValue, newValue);
    }

    public BigDecimal getParameterType() {
        return this.parameterType;
    }

    public void setParameterType(BigDecimal newValue) {
        BigDecimal oldValue = this.parameterType;
        this.parameterType = newValue;
        firePropertyChange("parameterType", oldValue, newValue);
    }

    public Boolean getIsArrayOf() {
        return this.isArrayOf;
    }

    public void setIsArrayOf(Boolean newValue) {
        Boolean oldValue = this.isArrayOf;
        this.isArrayOf = newValue;
        firePropertyChange("isArrayOf", oldValue, newValue);
    }

    public Reference<POType.TWClass> getClassId() {
        return this.classId;
    }

    public void setClassId(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange("classId", oldValue, newValue);
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String newValue) {
        String oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange("defaultValue", oldValue, newValue);
    }

    public String getDocumentation() {
        return this.documentation;
    }

    public void setDocumentation(String newValue) {
        String oldValue = this.documentation;
        this.documentation = newValue;
        firePropertyChange("documentation", oldValue, newValue);
    }

    public Boolean getHasDefault() {
        return this.hasDefault;
    }

    public void setHasDefault(Boolean newValue) {
        Boolean oldValue = this.hasDefault;
        this.hasDefault = newValue;
        firePropertyChange("hasDefault", oldValue, newValue);
    }

    public Long getSeq() {
        return this.seq;
    }

    public void setSeq(Long newValue) {
        Long oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    /**
     * Only "name" has a validator here: a StringPropertyValidator built with 64, created on first
     * request, bound to this object and cached in the transient field. Other names go to the
     * superclass, and a null name throws NullPointerException.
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
     * The ten names are appended to the collection the superclass returns, so that collection must
     * accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("bpdParameterId");
        result.add("name");
        result.add("bpdId");
        result.add("parameterType");
        result.add("isArrayOf");
        result.add("classId");
        result.add("defaultValue");
        result.add("documentation");
        result.add("hasDefault");
        result.add("seq");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("bpdParameterId")) return this.bpdParameterId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("bpdId")) return this.bpdId;
        if (propertyName.equals("parameterType")) return this.parameterType;
        if (propertyName.equals("isArrayOf")) return this.isArrayOf;
        if (propertyName.equals("classId")) return this.classId;
        if (propertyName.equals("defaultValue")) return this.defaultValue;
        if (propertyName.equals("documentation")) return this.documentation;
        if (propertyName.equals("hasDefault")) return this.hasDefault;
        if (propertyName.equals("seq")) return this.seq;
        return super.getPropertyValue(propertyName);
    }

    /**
     * The casts are unchecked, so a value of the wrong type throws ClassCastException; for
     * example, an Integer for "seq", which needs a Long. Known names go through their setter, so
     * the change is recorded just as a direct call would record it, and then return true.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("bpdParameterId")) {
            setBpdParameterId((ID<POType.BpdParameter>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("bpdId")) {
            setBpdId((ID<POType.BPD>) propertyValue);
            return true;
        }
        if (propertyName.equals("parameterType")) {
            setParameterType((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals("isArrayOf")) {
            setIsArrayOf((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("classId")) {
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        if (propertyName.equals("defaultValue")) {
            setDefaultValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("documentation")) {
            setDocumentation((String) propertyValue);
            return true;
        }
        if (propertyName.equals("hasDefault")) {
            setHasDefault((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("seq")) {
            setSeq((Long) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Starts a fresh empty set rather than null. After a clear the set exists, and
     * isPropertyModified gives false for every name.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass hears every call. Recording is skipped only when old and new are identical or
     * equal: setSeq(5L) over 5L records nothing, while setting documentation from null to text
     * records it.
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

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The dependency location is formed by appending "classId" directly to location, so the
        // caller supplies any separator; location "params/" yields "params/classId". Nothing is
        // added when classId is null.
        if (classId != null) l.add(new PODependency(sourceId, location + "classId", classId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // classId is replaced only when the map has it as a key. The new reference goes through
        // POType.TWClass.cast and setClassId, so the change is recorded. rc ends up true if either
        // the superclass or this step changed something.
        if (classId != null && dependencyUpdates.containsKey(classId)) {
            setClassId(POType.TWClass.cast(dependencyUpdates.get(classId)));
            rc = true;
        }
        return rc;
    }

    /**
     * The ten properties are written in a fixed order before the superclass's content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("bpdParameterId", bpdParameterId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("bpdId", bpdId));
        root.addContent(createElementWithContent("parameterType", parameterType));
        root.addContent(createElementWithContent("isArrayOf", isArrayOf));
        root.addContent(createElementWithContent("classId", classId));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("documentation", documentation));
        root.addContent(createElementWithContent("hasDefault", hasDefault));
        root.addContent(createElementWithContent("seq", seq));
        super.toXML(root);
    }

    /**
     * Copies every property except bpdParameterId and marks the copy RECORD_STATE_NEW. The classId
     * reference and the other values are shared, not deep-copied, and each setter call records its
     * value as changed on the copy when it is non-null.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BpdParameterPO cloning = new BpdParameterPO();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setBpdId(this.bpdId);
        cloning.setParameterType(this.parameterType);
        cloning.setIsArrayOf(this.isArrayOf);
        cloning.setClassId(this.classId);
        cloning.setDefaultValue(this.defaultValue);
        cloning.setDocumentation(this.documentation);
        cloning.setHasDefault(this.hasDefault);
        cloning.setSeq(this.seq);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * Returns the same reference as getClassId, under a second name.
     */
    public Reference<POType.TWClass> getClassRef() {
        return classId;
    }

    /**
     * A null parameterType makes both this method and isOutputParameter return false. The constant
     * is the receiver of equals, so a null value does not throw.
     */
    public boolean isInputParameter() {
        return TYPE_INPUT.equals(parameterType);
    }

    public boolean isOutputParameter() {
        return TYPE_OUTPUT.equals(parameterType);
    }
}
