/*
 * Holds one library-tree item in final fields that are set once by the constructors and only read
 * afterwards. The shorter constructor delegates to the full one with a null root element id, so
 * rootElementId is null unless the caller supplies one. getValue gives name-based access to all
 * eleven fields. A null return from getValue can mean either an unknown name or a field that is
 * itself null.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.Set;

/**
 * One item of the library tree as the server describes it to the client: which item in which
 * versioning context, its version, name, description, guid, validation errors and last change.
 */
public class TWTreeElement<T extends POType<T>> implements TWTreeNode
{
    /**
     * A fixed serial version is needed because TWTreeNode makes this class Serializable; changing
     * it stops instances serialized with the old value from being read back.
     */
    private static final long serialVersionUID = 1L;

    private final VersioningContext versioningContext;
    private final ID<T> id;
    /**
     * This is a raw ID, unlike id. It is null when the shorter constructor was used.
     */
    private final ID rootElementId;
    private final TWUUID versionId;
    private final TWUUID versionSummaryId;
    private final String name;
    private final String description;
    private final String guid;
    /**
     * The set is stored as passed, not copied, so later changes to the caller's set show through
     * here.
     */
    private final Set<ValidationError> validationErrors;
    private final Timestamp lastModified;
    private final ID<POType.User> lastModifiedBy;

    public TWTreeElement(VersioningContext context, ID<T> elementId, TWUUID versionId, TWUUID versionSummaryId,
                         String name, String description, String guid, Set<ValidationError> validationErrors,
                         Timestamp lastModified, ID<POType.User> lastModifiedBy)
    {
        this(context, elementId, null, versionId, versionSummaryId, name, description, guid, validationErrors,
             lastModified, lastModifiedBy);
    }

    public TWTreeElement(VersioningContext context, ID<T> elementId, ID rootElementId, TWUUID versionId,
                         TWUUID versionSummaryId, String name, String description, String guid,
                         Set<ValidationError> validationErrors, Timestamp lastModified, ID<POType.User> lastModifiedBy)
    {
        this.versioningContext = context;
        this.id = elementId;
        this.rootElementId = rootElementId;
        this.versionId = versionId;
        this.versionSummaryId = versionSummaryId;
        this.name = name;
        this.description = description;
        this.guid = guid;
        this.validationErrors = validationErrors;
        this.lastModified = lastModified;
        this.lastModifiedBy = lastModifiedBy;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public ID<T> getId()
    {
        return id;
    }

    /**
     * The value of a property by its name; null for a name that is not a property of the element.
     */
    public Object getValue(String property)
    {
        // Names are matched case-sensitively: getValue("Name") returns null, while
        // getValue("name") returns the name. A null property name fails every test and also
        // returns null.
        if ("versioningContext".equals(property)) return versioningContext;
        if ("id".equals(property)) return id;
        if ("rootElementId".equals(property)) return rootElementId;
        if ("versionId".equals(property)) return versionId;
        if ("versionSummaryId".equals(property)) return versionSummaryId;
        if ("name".equals(property)) return name;
        if ("description".equals(property)) return description;
        if ("guid".equals(property)) return guid;
        if ("validationErrors".equals(property)) return validationErrors;
        if ("lastModified".equals(property)) return lastModified;
        if ("lastModifiedBy".equals(property)) return lastModifiedBy;
        return null;
    }
}
