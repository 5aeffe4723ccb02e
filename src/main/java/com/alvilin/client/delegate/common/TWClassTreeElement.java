/*
 * Tree element for a class definition; it adds the class's type code, its property list and the
 * artifacts it references. getValue exposes the type and the properties under the keys "classType"
 * and "properties" and passes any other key to TWTreeElement. allowCopy and isComplex classify the
 * element by comparing its type with TWClass's simple and complex type constants.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public class TWClassTreeElement extends TWTreeElement<POType.TWClass> {

    private static final long serialVersionUID = 1L;

    private List<Reference<POType.Artifact>> referencedArtifacts;
    private BigDecimal type;
    private List<TWClassProperty> properties;

    public TWClassTreeElement(final VersioningContext context, final ID<POType.TWClass> elementId, final TWUUID versionId, final TWUUID versionSummaryId, final String name, final String documentation,
                    final String guid,
                    BigDecimal type, List<TWClassProperty> properties, List<Reference<POType.Artifact>> referencedArtifacts,
                    final Set<ValidationError> validationErrors,
                    final Timestamp lastModified,
                    ID<POType.User> lastModifiedBy) {
        // Uses the superclass constructor that takes no root element id.
        super(context, elementId, versionId, versionSummaryId, name, documentation, guid, validationErrors, lastModified,
              lastModifiedBy);
        this.type = type;
        // The properties and referenced-artifacts lists are stored as passed, without copying;
        // properties may be null.
        this.properties = properties;
        this.referencedArtifacts = referencedArtifacts;
    }

    public BigDecimal getType() {
        return type;
    }

    /**
     * True for simple or complex types; any other type value, or a null type, disallows copying.
     */
    public boolean allowCopy() {
        return TWClass.SIMPLE_TYPE.equals(type) || isComplex();
    }

    public boolean isComplex() {
        return TWClass.COMPLEX_TYPE.equals(type);
    }

    /**
     * A null property name throws NullPointerException, because equals is called on it.
     */
    @Override
    public Object getValue(String property) {
        if (property.equals("classType")) {
            return this.getType();
        } else if (property.equals("properties")) {
            return this.getProperties();
        } else {
            return super.getValue(property);
        }
    }

    public List<TWClassProperty> getProperties() {
        return properties;
    }

    /**
     * Serializable description of one property: its name, the class it refers to and whether it
     * holds an array. Unlike the outer element, it has setters.
     */
    public static class TWClassProperty implements Serializable {

        String propertyName;
        Reference<POType.TWClass> propertyClassRef;
        boolean isArray;

        public TWClassProperty(String propertyName, Reference<POType.TWClass> propertyClassRef, boolean isArray) {
            this.propertyName = propertyName;
            this.propertyClassRef = propertyClassRef;
            this.isArray = isArray;
        }

        public boolean isArray() {
            return isArray;
        }

        public void setArray(boolean aArray) {
            isArray = aArray;
        }

        public Reference<POType.TWClass> getPropertyClassRef() {
            return propertyClassRef;
        }

        public void setPropertyClassRef(Reference<POType.TWClass> propertyClassRef) {
            this.propertyClassRef = propertyClassRef;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }
    }

    /**
     * Lazily replaces a null list with a new empty one stored in the field, so callers always get
     * a non-null list, and anything they add to it changes this element.
     */
    public List<Reference<POType.Artifact>> getReferencedArtifacts() {
        if(this.referencedArtifacts == null){
            this.referencedArtifacts = CollectionsFactory.newArrayList();
        }
        return referencedArtifacts;
    }
}
