/*
 * Models a variable type whose kind, held as a BigDecimal, decides how its other data is read.
 * Simple types carry a validator whose configured type drives the base-type checks and the XML
 * Schema base type; complex types carry a definition; system classes are told apart by name once
 * the isSystem flag is set. Properties are reached by name through getPropertyNames,
 * getPropertyValue and setPropertyValue, whose setters report changes with firePropertyChange.
 * Identity rests on classId together with versionId, and clonePO makes a deep copy by serializing
 * the object and reading it back.
 */
package com.alvilin.client.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.core.validation.Validator;
import com.alvilin.core.validation.ValidatorException;
import com.alvilin.core.validation.ValidatorFactory;
import com.alvilin.core.xml.Utils;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.ValidatorConfigData;

/**
 * A variable type (business object class). A simple type holds one value checked by its
 * validator; a complex type has properties; a system class (Record, Map, ANY, XMLElement...) is
 * handled by the runtime itself. The system data of every context holds the built-in types.
 */
public class TWClass extends AbstractLibraryPO<POType.TWClass> implements Serializable, NamedPO, DescribedPO, VersionedPO, POWithGUID
{
    private static final long serialVersionUID = 1L;

    /**
     * Kinds are compared with BigDecimal.equals, which counts scale, so a type of new
     * BigDecimal("1.0") matches none of the constants, while BigDecimal.valueOf(1L) matches
     * SIMPLE_TYPE.
     */
    public static final BigDecimal SIMPLE_TYPE = BigDecimal.valueOf(1L);
    public static final BigDecimal COMPLEX_TYPE = BigDecimal.valueOf(2L);
    /** The kind of the classes the runtime handles itself. */
    static final BigDecimal SYSTEM_TYPE = BigDecimal.valueOf(3L);

    private static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private ID<POType.TWClass> classId;
    private String description;
    /**
     * Each new instance gets a fresh GUID and version id when it is constructed; clonePO keeps the
     * source's values instead, because deserialization restores these fields rather than running
     * the initializers.
     */
    private String guid = GUID.generateGUID();
    private TWUUID versionId = TWUUID.newUUID();
    /**
     * New classes start as complex types.
     */
    private BigDecimal type = COMPLEX_TYPE;
    private boolean isSystem;
    private String xsdTypeName;
    /**
     * The definition is created bound to this class; baseType reads its validator configuration.
     */
    private TWClassDefinitionData definition = new TWClassDefinitionData(this);
    private List<ClassArtifactReference> artifactReferences;

    public TWClass()
    {
    }

    public ID<POType.TWClass> getId()
    {
        return classId;
    }

    public void setId(ID<POType.TWClass> id)
    {
        ID<POType.TWClass> old = this.classId;
        this.classId = id;
        firePropertyChange("classId", old, id);
    }

    public ID<POType.TWClass> getClassId()
    {
        return classId;
    }

    public POType getPOType()
    {
        return POType.TWClass;
    }

    public void setName(String name)
    {
        // The old name is read before the superclass stores the new one, so the event carries both
        // values.
        String old = getName();
        super.setName(name);
        firePropertyChange("name", old, name);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        String old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        String old = this.guid;
        this.guid = guid;
        firePropertyChange("guid", old, guid);
    }

    /** Identifies this version of the class. */
    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID versionId)
    {
        // Unlike setType, this setter and the setters for isSystem and xsdTypeName do not call
        // firePropertyChange, so listeners and change tracking do not see these changes.
        this.versionId = versionId;
    }

    /** {@link #SIMPLE_TYPE}, {@link #COMPLEX_TYPE} or the kind of the system classes. */
    public BigDecimal getType()
    {
        return type;
    }

    public void setType(BigDecimal type)
    {
        BigDecimal old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }

    /** True for the classes of the system data. */
    public boolean getIsSystem()
    {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem)
    {
        this.isSystem = isSystem;
    }

    public void setXSDTypeName(String xsdTypeName)
    {
        this.xsdTypeName = xsdTypeName;
    }

    public TWClassDefinitionData getDefinition()
    {
        return definition;
    }

    /** The validator of a simple type, or null for a type without validator settings. */
    public Validator getValidator()
    {
        try {
            // The checked ValidatorException is rethrown as an unchecked AlraNoRuntimeException,
            // so callers need no throws clause.
            return ValidatorFactory.getInstance().getValidator(this);
        } catch (ValidatorException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The references to the artifacts generated for this class; the list is live. */
    public List<ClassArtifactReference> getArtifactReferences()
    {
        // Created on first access, so callers never get null, and the same list instance is
        // returned from then on.
        if (artifactReferences == null) {
            artifactReferences = new ArrayList<ClassArtifactReference>();
        }
        return artifactReferences;
    }

    /** Adds a new artifact reference of this class and returns it. */
    public ClassArtifactReference addArtifactReference()
    {
        ClassArtifactReference reference = new ClassArtifactReference(this);
        getArtifactReferences().add(reference);
        // The reference is in the list before listeners are told, so a listener already finds it
        // there.
        fireObjectAdded(reference);
        return reference;
    }

    public boolean isSimpleType()
    {
        return SIMPLE_TYPE.equals(type);
    }

    public boolean isComplexType()
    {
        return COMPLEX_TYPE.equals(type);
    }

    public boolean isSystemClass()
    {
        return SYSTEM_TYPE.equals(type);
    }

    private boolean isSystemNamed(String name)
    {
        // The literal is compared against getName, so a null class name simply yields false; a
        // class with a system name but isSystem false is not treated as that system class.
        return isSystem && name.equals(getName());
    }

    public boolean isANY()
    {
        return isSystemNamed("ANY");
    }

    public boolean isXMLElement()
    {
        return isSystemNamed("XMLElement");
    }

    public boolean isXMLDocument()
    {
        return isSystemNamed("XMLDocument");
    }

    /** The validator type of a simple type, or -1. */
    private int baseType()
    {
        // The validator and its config may each be missing. Either case, or a type that is not
        // simple, gives -1, so every isBaseType check is false and getXSDBaseType returns string.
        ValidatorConfigData config = definition.getValidator() == null ? null : definition.getValidator().getConfigData();
        return isSimpleType() && config != null ? config.getType() : -1;
    }

    public boolean isBaseTypeString()
    {
        return baseType() == 0;
    }

    public boolean isBaseTypeInteger()
    {
        return baseType() == 1;
    }

    public boolean isBaseTypeDecimal()
    {
        return baseType() == 2;
    }

    public boolean isBaseTypeDate()
    {
        return baseType() == 3;
    }

    public boolean isBaseTypeTime()
    {
        return baseType() == 4;
    }

    public boolean isBaseTypeSelection()
    {
        return baseType() == 5;
    }

    public boolean isBaseTypeBoolean()
    {
        return baseType() == 6;
    }

    /** The XML Schema type of a system type, otherwise a type named after the class. */
    public QName getXSDType()
    {
        // When an xsdTypeName is set, the QName uses that name in XML_SCHEMA_NAMESPACE; otherwise
        // it uses the class name in the default namespace from Utils.
        if (xsdTypeName != null) {
            return new QName(XML_SCHEMA_NAMESPACE, xsdTypeName);
        }
        return new QName(Utils.getDefaultNamespaceUri(), getName());
    }

    /** The local name of the XML Schema type a simple type restricts. */
    public String getXSDBaseType()
    {
        // Base types 0 and 5 and the -1 result all fall through to string; for example, a simple
        // type whose config type is 3 maps to dateTime.
        switch (baseType()) {
            case 1: return "int";
            case 2: return "decimal";
            case 3: return "dateTime";
            case 4: return "time";
            case 6: return "boolean";
            default: return "string";
        }
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> names = super.getPropertyNames();
        names.add("classId");
        names.add("name");
        names.add("description");
        names.add("guid");
        names.add("type");
        names.add("artifactReferences");
        return names;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("classId".equals(propertyName)) return classId;
        if ("name".equals(propertyName)) return getName();
        if ("description".equals(propertyName)) return description;
        if ("guid".equals(propertyName)) return guid;
        if ("type".equals(propertyName)) return type;
        if ("artifactReferences".equals(propertyName)) return getArtifactReferences();
        return super.getPropertyValue(propertyName);
    }

    /**
     * artifactReferences can be read by name but is not set here, so that name and any unknown
     * name go to the superclass.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object value)
    {
        if ("classId".equals(propertyName)) setId((ID<POType.TWClass>) value);
        else if ("name".equals(propertyName)) setName((String) value);
        else if ("description".equals(propertyName)) setDescription((String) value);
        else if ("guid".equals(propertyName)) setGuid((String) value);
        else if ("type".equals(propertyName)) setType((BigDecimal) value);
        else return super.setPropertyValue(propertyName, value);
        return true;
    }

    /** A new class with copies of this one's values and definition. */
    public AbstractPO clonePO() throws AlraNoException
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The round trip copies the whole reachable object graph, including the definition,
            // artifact references, classId, guid and versionId; only the record state is reset
            // afterwards. Any failure, such as a field that cannot be serialized, becomes an
            // AlraNoException naming the class.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            TWClass copy = (TWClass) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            copy.setRecordState(RECORD_STATE_NEW);
            return copy;
        } catch (Exception e) {
            throw new AlraNoException("Cannot copy the class " + getName(), e);
        }
    }

    /** Two classes are equal when they are the same version of the same class. */
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Without a classId a class equals only itself; otherwise both classId and versionId must
        // match.
        if (!(o instanceof TWClass) || classId == null) return false;
        TWClass other = (TWClass) o;
        return classId.equals(other.classId) && versionId.equals(other.versionId);
    }

    public int hashCode()
    {
        // Hashing classId alone stays consistent with equals, since equal classes share a classId;
        // a class without a classId falls back to identity hashing, matching equals.
        return classId == null ? System.identityHashCode(this) : classId.hashCode();
    }

    public String toString()
    {
        return "TWClass[" + getName() + ", " + classId + "]";
    }
}
