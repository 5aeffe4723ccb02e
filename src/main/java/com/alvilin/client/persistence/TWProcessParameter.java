package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * An input or output parameter of a service.
 */
public class TWProcessParameter extends TWProcessLocalVariable implements Serializable, ParameterIface, TWCallableInputParameter<POType.ProcessParameter>, TWCallableOutputParameter<POType.ProcessParameter> {
    private static final long serialVersionUID = 1L;
    public static final BigDecimal PARAMETER_TYPE_INPUT = BigDecimal.valueOf(1);
    public static final BigDecimal PARAMETER_TYPE_OUTPUT = BigDecimal.valueOf(2);
    protected ID<POType.ProcessParameter> processParameterId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected BigDecimal parameterType;
    protected Reference<POType.TWClass> classId;
    protected Boolean isArrayOf = Boolean.FALSE;
    protected Boolean hasDefault = Boolean.FALSE;
    protected String defaultValue;
    protected String documentation;
    protected BigDecimal seq;
    protected TWProcess parent;
    protected Set<String> changedProperties;

    public TWProcessParameter() {
    }

    public TWProcessParameter(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public void setParent(TWProcess parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        if (parent != null) parent.removeProcessParameter(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.ProcessParameter> getId() {
        return processParameterId;
    }

    public void setId(ID<POType.ProcessParameter> newValue) {
        setProcessParameterId(newValue);
    }

    public POType getPOType() {
        return POType.ProcessParameter;
    }

    public ID<POType.ProcessParameter> getProcessParameterId() {
        return this.processParameterId;
    }

    public void setProcessParameterId(ID<POType.ProcessParameter> newValue) {
        ID<POType.ProcessParameter> oldValue = this.processParameterId;
        this.processParameterId = newValue;
        firePropertyChange("processParameterId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public BigDecimal getParameterType() {
        return this.parameterType;
    }

    public void setParameterType(BigDecimal newValue) {
        BigDecimal oldValue = this.parameterType;
        this.parameterType = newValue;
        firePropertyChange("parameterType", oldValue, newValue);
    }

    public Reference<POType.TWClass> getClassId() {
        return this.classId;
    }

    public void setClassId(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange("classId", oldValue, newValue);
    }

    public Boolean getIsArrayOf() {
        return this.isArrayOf;
    }

    public void setIsArrayOf(Boolean newValue) {
        Boolean oldValue = this.isArrayOf;
        this.isArrayOf = newValue;
        firePropertyChange("isArrayOf", oldValue, newValue);
    }

    public Boolean getHasDefault() {
        return this.hasDefault;
    }

    public void setHasDefault(Boolean newValue) {
        Boolean oldValue = this.hasDefault;
        this.hasDefault = newValue;
        firePropertyChange("hasDefault", oldValue, newValue);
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

    public BigDecimal getSeq() {
        return this.seq;
    }

    public void setSeq(BigDecimal newValue) {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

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
        result.add("processParameterId");
        result.add("name");
        result.add("parameterType");
        result.add("classId");
        result.add("isArrayOf");
        result.add("hasDefault");
        result.add("defaultValue");
        result.add("documentation");
        result.add("seq");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("processParameterId")) return this.processParameterId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("parameterType")) return this.parameterType;
        if (propertyName.equals("classId")) return this.classId;
        if (propertyName.equals("isArrayOf")) return this.isArrayOf;
        if (propertyName.equals("hasDefault")) return this.hasDefault;
        if (propertyName.equals("defaultValue")) return this.defaultValue;
        if (propertyName.equals("documentation")) return this.documentation;
        if (propertyName.equals("seq")) return this.seq;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("processParameterId")) {
            setProcessParameterId((ID<POType.ProcessParameter>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("parameterType")) {
            setParameterType((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals("classId")) {
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        if (propertyName.equals("isArrayOf")) {
            setIsArrayOf((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("hasDefault")) {
            setHasDefault((Boolean) propertyValue);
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
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (classId != null) l.add(new PODependency(sourceId, location + "classId", classId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (classId != null && dependencyUpdates.containsKey(classId)) {
            setClassId(POType.TWClass.cast(dependencyUpdates.get(classId)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("processParameterId", processParameterId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("parameterType", parameterType));
        root.addContent(createElementWithContent("classId", classId));
        root.addContent(createElementWithContent("isArrayOf", isArrayOf));
        root.addContent(createElementWithContent("hasDefault", hasDefault));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("documentation", documentation));
        root.addContent(createElementWithContent("seq", seq));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        TWProcessParameter cloning = new TWProcessParameter();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setParameterType(this.parameterType);
        cloning.setClassId(this.classId);
        cloning.setIsArrayOf(this.isArrayOf);
        cloning.setHasDefault(this.hasDefault);
        cloning.setDefaultValue(this.defaultValue);
        cloning.setDocumentation(this.documentation);
        cloning.setSeq(this.seq);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    public Reference<POType.TWClass> getClassRef() {
        return classId;
    }

    public boolean isInputParameter() {
        return PARAMETER_TYPE_INPUT.equals(parameterType);
    }

    public boolean isOutputParameter() {
        return PARAMETER_TYPE_OUTPUT.equals(parameterType);
    }

    public boolean isList() {
        return Boolean.TRUE.equals(isArrayOf);
    }

    /** A parameter's description is its documentation. */
    public String getDescription() {
        return documentation;
    }

    public boolean isHasDefault() {
        return Boolean.TRUE.equals(hasDefault);
    }
}
