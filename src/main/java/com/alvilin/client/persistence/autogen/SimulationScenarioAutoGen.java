package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class SimulationScenarioAutoGen extends AbstractLibraryPO<POType.SimulationScenario> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    /** scenarioId property name. */
    public static final String PROPERTY_SCENARIO_ID = "scenarioId";

    /** xmlData property name. */
    public static final String PROPERTY_XML_DATA = "xmlData";

    /** name property name. */
    public static final String PROPERTY_NAME = "name";

    /** description property name. */
    public static final String PROPERTY_DESCRIPTION = "description";

    /** guid property name. */
    public static final String PROPERTY_GUID = "guid";

    /** versionId property name. */
    public static final String PROPERTY_VERSION_ID = "versionId";

    /** lastModified property name. */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /** lastModifiedByUserId property name. */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /** scenarioId tag name. */
    public static final String TAG_SCENARIO_ID = "scenarioId";

    /** xmlData tag name. */
    public static final String TAG_XML_DATA = "xmlData";

    /** Name attribute name. */
    public static final String ATTR_NAME = "name";
    /** name tag name. */
    public static final String TAG_NAME = "name";

    /** description tag name. */
    public static final String TAG_DESCRIPTION = "description";

    /** guid tag name. */
    public static final String TAG_GUID = "guid";

    /** versionId tag name. */
    public static final String TAG_VERSION_ID = "versionId";

    /** lastModified tag name. */
    public static final String TAG_LAST_MODIFIED = "lastModified";

    /** lastModifiedByUserId tag name. */
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /** Simulation ID. */
    protected ID<POType.SimulationScenario> scenarioId;

    /** Validation for the {@link #scenarioId} field. */
    protected transient BigDecimalPropertyValidator scenarioIdValidator;

    /** XML Data. */
    protected String xmlData;

    /** Simulation Scenario specific name. */
    protected String name;

    /** Validation for the {@link #name} field. */
    protected transient StringPropertyValidator nameValidator;

    /** Simulation description. */
    protected String description;

    /** Validation for the {@link #description} field. */
    protected transient StringPropertyValidator descriptionValidator;

    /** Simulation guid. */
    protected String guid = GUID.generateGUID();

    /** Validation for the {@link #guid} field. */
    protected transient StringPropertyValidator guidValidator;

    /** Version id. */
    protected TWUUID versionId;

    /** Time of the last modification. */
    protected Timestamp lastModified;

    /** Validation for the {@link #lastModified} field. */
    protected transient DatePropertyValidator lastModifiedValidator;

    /** The user that made the last modification. */
    protected ID<POType.User> lastModifiedByUserId;

    /** Validation for the {@link #lastModifiedByUserId} field. */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /** Version summary id. */
    TWUUID versionSummaryId;

    /** The set of changed properties since the PO was loaded from the database */
    protected Set<String> changedProperties;


    /**
     * Propagate primary key management to ID field.
     * @return The unique Simulation ID.
     */
    @Override
    public ID<POType.SimulationScenario> getId() {
        return this.getScenarioId();
    }

    /**
     * Propagate primary key management to ID field.
     * @param newValue
     */
    public void setId(ID<POType.SimulationScenario> newValue) {
        // This goes through the property setter, so assigning an ID is tracked as a change to
        // scenarioId.
        this.setScenarioId(newValue);
    }

/**
 * Call super's validate method.
 * @param validationErrors The list to add any validation errors to
 *
 */
	@Override public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

    /**
     * @param context the VersioningContext object to be associated with this PO
     */
	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        
		// internalFindDependencies is empty in this class, so the returned list is empty unless a
		// subclass overrides it.
		this.internalFindDependencies(scenarioId, "", ret);
        
        return ret;
    }
	
	@Override
	public final POType getPOType(){
		return POType.SimulationScenario;
	}

    /**
     * Get the version summary id.
     * @return the version summary id
     */
    public final TWUUID getVersionSummaryId() {
        return this.versionSummaryId;
    }

    /**
     * Set the versionSummaryId.
     * @param versionSummaryId
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        // versionSummaryId is kept outside change tracking. Its setter fires no property change,
        // and it is absent from getPropertyNames, getPropertyValue, toString, toXML and clonePO.
        this.versionSummaryId = versionSummaryId;
    }
    /**
     * @param sourceId the id of the PO to report the dependency from
     * @param location the location within the parent PO to report
     * @param l the List to add the discovered dependencies to
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // The map is never read, so this always reports that nothing was updated.
        boolean rc = false;


        return rc;
    }

    /**
     * Get validator for Property.
     * @return the PropertyValidator for this POJO or an overridden name.
     */
    @Override
	public TWPropertyValidator getPropertyValidator( String propertyName ) {
		// Names must match exactly and case-sensitively, and a null propertyName throws
		// NullPointerException. xmlData and versionId have no validator in this class and fall
		// through to the superclass.
		if ( propertyName.equals( "scenarioId" ) ) {

            // Validators are created on first request and cached. The fields are transient, so a
            // deserialized object rebuilds them here. scenarioId, lastModified and
            // lastModifiedByUserId get no length. The string lengths are 64 for name, 4000 for
            // description and 128 for guid.
            if(this.scenarioIdValidator == null) {
    
                this.scenarioIdValidator = new BigDecimalPropertyValidator();
                this.scenarioIdValidator.setPropertyName(propertyName);
                this.scenarioIdValidator.setModelObject(this);
    
    
            }
            return this.scenarioIdValidator;

        } else if ( propertyName.equals( "name" ) ) {

            if(this.nameValidator == null) {
    
                this.nameValidator = new StringPropertyValidator();
                this.nameValidator.setPropertyName(propertyName);
                this.nameValidator.setModelObject(this);
    
                this.nameValidator.setLength(
                    new Integer(64).intValue());
            }
            return this.nameValidator;

        } else if ( propertyName.equals( "description" ) ) {

            if(this.descriptionValidator == null) {
    
                this.descriptionValidator = new StringPropertyValidator();
                this.descriptionValidator.setPropertyName(propertyName);
                this.descriptionValidator.setModelObject(this);
    
                this.descriptionValidator.setLength(
                    new Integer(4000).intValue());
            }
            return this.descriptionValidator;

        } else if ( propertyName.equals( "guid" ) ) {

            if(this.guidValidator == null) {
    
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
    
                this.guidValidator.setLength(
                    new Integer(128).intValue());
            }
            return this.guidValidator;

        } else if ( propertyName.equals( "lastModified" ) ) {

            if(this.lastModifiedValidator == null) {
    
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
    
    
            }
            return this.lastModifiedValidator;

        } else if ( propertyName.equals( "lastModifiedByUserId" ) ) {

            if(this.lastModifiedByUserIdValidator == null) {
    
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
    
    
            }
            return this.lastModifiedByUserIdValidator;

        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Get all the potential property names for this object.
     * @return A Collection of Strings.
     */
    @Override
	public Collection<String> getPropertyNames() {
        // The eight names are appended after the superclass's entries. versionId is included, but
        // versionSummaryId is not.
        Collection<String> result = super.getPropertyNames();
        result.add( "scenarioId" );
        result.add( "xmlData" );
        result.add( "name" );
        result.add( "description" );
        result.add( "guid" );
        result.add( "versionId" );
        result.add( "lastModified" );
        result.add( "lastModifiedByUserId" );
        return result;
	} 


    /**
     * Get the property value for the specified property.
     * @param propertyName
     * @return The current property value.
     */
    @Override
	public Object getPropertyValue( String propertyName ) {
           if ( propertyName.equals( "scenarioId" ) ) {
            return this.scenarioId;
        } else if ( propertyName.equals( "xmlData" ) ) {
            return this.xmlData;
        } else if ( propertyName.equals( "name" ) ) {
            return this.name;
        } else if ( propertyName.equals( "description" ) ) {
            {
                // return the current locale's value if defined
                String value = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
                // The localized text for the current user's locale wins. The stored description is
                // returned only when no localized value exists. getDescription() reads the field
                // directly and skips this lookup.
                if(value != null) {
                    return value;
                }
            }
            // else return the default description
            return this.description;
        } else if ( propertyName.equals( "guid" ) ) {
            return this.guid;
        } else if ( propertyName.equals( "versionId" ) ) {
            return this.versionId;
        } else if ( propertyName.equals( "lastModified" ) ) {
            return this.lastModified;
        } else if ( propertyName.equals( "lastModifiedByUserId" ) ) {
            return this.lastModifiedByUserId;
        } else {
            return super.getPropertyValue( propertyName );
        }
	} 

    
    /**
     * Implementation of localizable methods.
     * @param propertyName
     * @param locale
     * @return The current property value.
     */
    @Override
	public String getPropertyValue(String propertyName, Locale locale) {
        if ( propertyName.equals( "description" ) ) {
			// The resource key is the external form of this object's ID followed by
			// ".description". For example, an external ID "E" gives the key "E.description".
			String key = ID.toExternalString(this.getId()) + ".description";
            return LibraryNLS.getString(key, locale);
        } else {
            return super.getPropertyValue(propertyName, locale);
        }
    }
    

    /**
     * Set the property with the specified value.
     * @param propertyName
     * @param propertyValue
     */
    @Override
    public boolean setPropertyValue( String propertyName, Object propertyValue ) {
        if ( propertyName.equals( "scenarioId" ) ) {
            // A value of the wrong class throws ClassCastException. The generic parameter of ID is
            // not checked at runtime. Each branch goes through the setter, so change tracking
            // applies as for a direct call.
            setScenarioId( (ID<POType.SimulationScenario>) propertyValue );
            return true;
        } else if ( propertyName.equals( "xmlData" ) ) {
            setXmlData( (String) propertyValue );
            return true;
        } else if ( propertyName.equals( "name" ) ) {
            setName( (String) propertyValue );
            return true;
        } else if ( propertyName.equals( "description" ) ) {
            setDescription( (String) propertyValue );
            return true;
        } else if ( propertyName.equals( "guid" ) ) {
            setGuid( (String) propertyValue );
            return true;
        } else if ( propertyName.equals( "versionId" ) ) {
            setVersionId( (TWUUID) propertyValue );
            return true;
        } else if ( propertyName.equals( "lastModified" ) ) {
            setLastModified( (Timestamp) propertyValue );
            return true;
        } else if ( propertyName.equals( "lastModifiedByUserId" ) ) {
            setLastModifiedByUserId( (ID<POType.User>) propertyValue );
            return true;
        } else {
            return super.setPropertyValue( propertyName, propertyValue );
        }
    }


	/**
	 * Clear any local state used to track property changes since the PO was loaded.
	 */
	@Override
	public void clearLocalModificationState(){
		super.clearLocalModificationState();
		// The set is replaced with a fresh empty one after the superclass reset, so every property
		// reads as unmodified until a setter fires again.
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Fires the property change and records the property as modified,
	 * unless old and new values are equal or both null.
	 */
    @Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue){
	      super.firePropertyChange(propName, oldValue, newValue);
	      // Equal values are skipped, null to null included; a change to or from null is
	      // recorded. Listeners are notified above in every case.
	      if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
	      setPropertyModified(propName, true);
	}

	/**
	 * Keeps track of a property that is possible the value has changed
	 *
	 * @param property The property that might have changed
	 * @param modified true if the property is modified false if there was no change
	 */
	protected void setPropertyModified(String property, boolean modified) {
		// The set stays null until the first recorded change or the first
		// clearLocalModificationState, so it is created here when needed.
		if (changedProperties == null) {
			changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified) {
			changedProperties.add(property);
		} else {
			changedProperties.remove(property);
		}
	}

	/**
	 * Returns true if the value for the specified property is modified since the object was loaded from the db. 
	 * Note that if the value of a property is changed and then changed back to its original value, 
	 * this method will still return true
	 * 
	 * @param property
	 * @return true if the property is modified false otherwise
	 */
	public boolean isPropertyModified(String property) {
		// A null set means nothing has been recorded yet, so every property reads as unmodified.
		return (changedProperties != null && changedProperties.contains(property));
	}

    /**
     * Recursively sets the PO record state. We need this method to propagate the record state recursively for the
     * PO's that have nested child POs. If the PO does not have child POs and does not override this method,
     * the default implementation calls the parent method to set the record state.
     *
     * @param newState the new record state
     */
    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

/**
 * @return scenarioId, the value.
 */

    public ID<POType.SimulationScenario> getScenarioId() {
        return this.scenarioId;
    }

/**
 * @param newValue
 */

    public void setScenarioId(ID<POType.SimulationScenario> newValue) {
        ID<POType.SimulationScenario> oldValue = this.scenarioId;
        this.scenarioId = newValue;
        firePropertyChange("scenarioId", oldValue, newValue);
    }

/**
 * @return xmlData, the value.
 */

    public String getXmlData() {
        return this.xmlData;
    }

/**
 * @param newValue
 */

    public void setXmlData(String newValue) {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange("xmlData", oldValue, newValue);
    }

/**
 * @return name, the value.
 */
    @Override
    public String getName() {
        return this.name;
    }

/**
 * @param newValue
 */
    @Override
    public void setName(String newValue) {
        // The superclass receives the name first. Then this class's own field is updated and the
        // change fired, so both hold the same value.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

/**
 * @return description, the value.
 */
    @Override
    public String getDescription() {
        return this.description;
    }

/**
 * @param newValue
 */
    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

/**
 * @return guid, the value.
 */
    @Override
    public String getGuid() {
        return this.guid;
    }

/**
 * @param newValue
 */
    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

/**
 * @return versionId, the value.
 */
    public TWUUID getVersionId() {
        return this.versionId;
    }

/**
 * @param newValue
 */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

/**
 * @return lastModified, the value.
 */

    public Timestamp getLastModified() {
        return this.lastModified;
    }

/**
 * @param newValue
 */

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

/**
 * @return lastModifiedByUserId, the value.
 */

    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

/**
 * @param newValue
 */

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Export method. Write values of this object into the given element.
     *
     * @param element to be written to
     * @param exportImportContext - The Export/Import context - not used in implementation.
     * @throws com.alvilin.expimp.ExportImportException
     */
    public void export( Element element, ExportImportContext exportImportContext ) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("scenarioId", this.getScenarioId()));
            // The name is written as an attribute, while the other values become child elements.
            // xmlData, lastModified and lastModifiedByUserId are not exported. The description is
            // the stored field, not a localized value.
            element.setAttribute("name", getName());
            element.addContent(ExportImportUtil.exportToElement("description", this.getDescription()));
            element.addContent(ExportImportUtil.exportToElement("guid", this.getGuid()));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.getVersionId()));
        } catch ( Exception e ) {
            // Any failure in the block, including a runtime exception, is passed through
            // asExportImportException and rethrown.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Overlay method. Write XML values into this object.
     *
     * @param element to be read from
     * @param exportImportContext - The Export/Import context; not used in implementation.
     */
    public void overlay( Element element, ExportImportContext exportImportContext ) throws ExportImportException {
        try {
        // Only name, description and guid are read back. scenarioId and versionId are exported but
        // not overlaid here. Each setter fires a change, so overlaid properties are recorded as
        // modified.
        setName(ExportImportUtil.getString(element, "name"));
        setDescription(ExportImportUtil.getString(element, "description"));
        setGuid(ExportImportUtil.getString(element, "guid"));
        } catch ( Exception e ) {
            // Failures here are wrapped the same way as in export, so callers only see
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }


    /**
     * Represents the persisted object as a string suitable for debug or logging.
     * @return a string providing a description of this POJO.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
		// Each property is printed with its modified flag. xmlData is included in full, so the
		// string grows with the stored XML.
		buf.append("scenarioId(" + this.isPropertyModified("scenarioId") + ") = " + this.scenarioId);
		buf.append(", xmlData(" + this.isPropertyModified("xmlData") + ") = " + this.xmlData);
		buf.append(", name(" + this.isPropertyModified("name") + ") = " + this.name);
		buf.append(", description(" + this.isPropertyModified("description") + ") = " + this.description);
		buf.append(", guid(" + this.isPropertyModified("guid") + ") = " + this.guid);
		buf.append(", versionId(" + this.isPropertyModified("versionId") + ") = " + this.versionId);
		buf.append(", lastModified(" + this.isPropertyModified("lastModified") + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + this.isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
			buf.append(", " + super.toString());
        return buf.toString();

    }

    @Override
	public void toXML(Element root){
    	// Unlike export, all eight properties are written here, including xmlData and the
    	// last-modified fields. The superclass content follows them.
    	root.addContent(createElementWithContent("scenarioId", scenarioId));
    	root.addContent(createElementWithContent("xmlData", xmlData));
    	root.addContent(createElementWithContent("name", name));
    	root.addContent(createElementWithContent("description", description));
    	root.addContent(createElementWithContent("guid", guid));
    	root.addContent(createElementWithContent("versionId", versionId));
    	root.addContent(createElementWithContent("lastModified", lastModified));
    	root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
	   
	  super.toXML(root);
	}


    /**
     * Create a clone (a new copy) of this object.
     * @return AbstractPO
     * @throws AlraNoException
     */
	public AbstractPO clonePO() throws AlraNoException {
	  // Every property except scenarioId and versionSummaryId is copied, so the clone starts with
	  // a null scenarioId. Each setter fires a property change, so the copied properties are
	  // recorded as modified on the clone, including ones copied as null.
	  SimulationScenario cloning = new SimulationScenario();
	  // This is assigned before any property setter runs, so the setters below already see the
	  // source's versioning context.
	  cloning.setVersioningContext(this.getVersioningContext());

		cloning.setXmlData( this.xmlData );
    	
		cloning.setName( this.name );
    	
		cloning.setDescription( this.description );
    	
		// The clone gets a newly generated guid instead of this object's, so the copy does not
		// carry the source's guid. The new instance already has a guid from its field initializer.
		// Both values are non-null and differ, so guid is marked modified on the clone.
		cloning.setGuid( GUID.generateGUID() );
    	
		cloning.setVersionId( this.versionId );
    	
		cloning.setLastModified( this.lastModified );
    	
		cloning.setLastModifiedByUserId( this.lastModifiedByUserId );
    	cloning.setRecordState(RECORD_STATE_NEW);
	  return cloning;
	}

}
