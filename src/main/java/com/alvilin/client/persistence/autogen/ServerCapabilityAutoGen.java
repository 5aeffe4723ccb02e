package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ServerCapability;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class ServerCapabilityAutoGen extends AbstractRootPO<POType.ServerCapability> implements Serializable, UnversionedPO {

    /** serverCapabilityId property name. */
    public static final String PROPERTY_SERVER_CAPABILITY_ID = "serverCapabilityId";

    /** serverId property name. */
    public static final String PROPERTY_SERVER_ID = "serverId";

    /** capabilityType property name. */
    public static final String PROPERTY_CAPABILITY_TYPE = "capabilityType";

    /** capabilityVersion property name. */
    public static final String PROPERTY_CAPABILITY_VERSION = "capabilityVersion";

    /** Server capabilities unique ID. */
    protected ID<POType.ServerCapability> serverCapabilityId;

    /** Server ID. */
    protected ID<POType.Server> serverId;

    /** Server capability type. */
    protected String capabilityType;

    /** Validation for the {@link #capabilityType} field. */
    protected transient StringPropertyValidator capabilityTypeValidator;

    /** Server capability version. */
    protected String capabilityVersion;

    /** Validation for the {@link #capabilityVersion} field. */
    protected transient StringPropertyValidator capabilityVersionValidator;

    /** The set of changed properties since the PO was loaded from the database */
    protected Set<String> changedProperties;


    /**
     * Propagate primary key management to ID field.
     * @return All server capabilities unique identifier.
     */
    @Override
    public ID<POType.ServerCapability> getId() {
        return this.getServerCapabilityId();
    }

    /**
     * Propagate primary key management to ID field.
     * @param newValue
     */
    public void setId(ID<POType.ServerCapability> newValue) {
        // This goes through the property setter, so assigning an ID is tracked as a change to
        // serverCapabilityId.
        this.setServerCapabilityId(newValue);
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
		this.internalFindDependencies(serverCapabilityId, "", ret);
        
        return ret;
    }
	
	public final POType getPOType(){
		return POType.ServerCapability;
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
		// Names must match exactly and case-sensitively. A null propertyName throws
		// NullPointerException here. Every other name is answered by the superclass.
		if ( propertyName.equals( "capabilityType" ) ) {

            // Validators are created on first request and cached. The fields are transient, so a
            // deserialized object rebuilds them here. The length passed for capabilityType is 64.
            if(this.capabilityTypeValidator == null) {
    
                this.capabilityTypeValidator = new StringPropertyValidator();
                this.capabilityTypeValidator.setPropertyName(propertyName);
                this.capabilityTypeValidator.setModelObject(this);
    
                this.capabilityTypeValidator.setLength(
                    new Integer(64).intValue());
            }
            return this.capabilityTypeValidator;

        } else if ( propertyName.equals( "capabilityVersion" ) ) {

            // This uses the same lazy caching as capabilityType, with the same length of 64.
            if(this.capabilityVersionValidator == null) {
    
                this.capabilityVersionValidator = new StringPropertyValidator();
                this.capabilityVersionValidator.setPropertyName(propertyName);
                this.capabilityVersionValidator.setModelObject(this);
    
                this.capabilityVersionValidator.setLength(
                    new Integer(64).intValue());
            }
            return this.capabilityVersionValidator;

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
        // The four names are appended to the collection the superclass returned, after its own
        // entries.
        Collection<String> result = super.getPropertyNames();
        result.add( "serverCapabilityId" );
        result.add( "serverId" );
        result.add( "capabilityType" );
        result.add( "capabilityVersion" );
        return result;
	} 


    /**
     * Get the property value for the specified property.
     * @param propertyName
     * @return The current property value.
     */
    @Override
	public Object getPropertyValue( String propertyName ) {
           if ( propertyName.equals( "serverCapabilityId" ) ) {
            return this.serverCapabilityId;
        } else if ( propertyName.equals( "serverId" ) ) {
            return this.serverId;
        } else if ( propertyName.equals( "capabilityType" ) ) {
            return this.capabilityType;
        } else if ( propertyName.equals( "capabilityVersion" ) ) {
            return this.capabilityVersion;
        } else {
            return super.getPropertyValue( propertyName );
        }
	} 


    /**
     * Set the property with the specified value.
     * @param propertyName
     * @param propertyValue
     */
    @Override
    public boolean setPropertyValue( String propertyName, Object propertyValue ) {
        if ( propertyName.equals( "serverCapabilityId" ) ) {
            // A value of the wrong class throws ClassCastException. The generic parameter of ID is
            // not checked at runtime. Each branch goes through the setter, so change tracking
            // applies as for a direct call.
            setServerCapabilityId( (ID<POType.ServerCapability>) propertyValue );
            return true;
        } else if ( propertyName.equals( "serverId" ) ) {
            setServerId( (ID<POType.Server>) propertyValue );
            return true;
        } else if ( propertyName.equals( "capabilityType" ) ) {
            setCapabilityType( (String) propertyValue );
            return true;
        } else if ( propertyName.equals( "capabilityVersion" ) ) {
            setCapabilityVersion( (String) propertyValue );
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
		// The set is replaced with a fresh empty one after the superclass reset.
		// isPropertyModified then returns false for every property until a setter fires again.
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
 * Get the unique ID of this server capability.
 * @return serverCapabilityId, the value.
 */

    public ID<POType.ServerCapability> getServerCapabilityId() {
        return this.serverCapabilityId;
    }

/**
 * Sets the unique ID of the server capability.
 * @param newValue
 */

    public void setServerCapabilityId(ID<POType.ServerCapability> newValue) {
        ID<POType.ServerCapability> oldValue = this.serverCapabilityId;
        this.serverCapabilityId = newValue;
        firePropertyChange("serverCapabilityId", oldValue, newValue);
    }

/**
 * Get the ID of the server that implements this capability.
 * @return serverId, the value.
 */

    public ID<POType.Server> getServerId() {
        return this.serverId;
    }

/**
 * Set the ID of the server that implements this capability.
 * @param newValue
 */

    public void setServerId(ID<POType.Server> newValue) {
        ID<POType.Server> oldValue = this.serverId;
        this.serverId = newValue;
        firePropertyChange("serverId", oldValue, newValue);
    }

/**
 * Return the capability type.
 * @return capabilityType, the value.
 */

    public String getCapabilityType() {
        return this.capabilityType;
    }

/**
 * Set the server capability type.
 * @param newValue
 */

    public void setCapabilityType(String newValue) {
        String oldValue = this.capabilityType;
        this.capabilityType = newValue;
        firePropertyChange("capabilityType", oldValue, newValue);
    }

/**
 * Returns the server version implementing this capability.
 * @return capabilityVersion, the value.
 */

    public String getCapabilityVersion() {
        return this.capabilityVersion;
    }

/**
 * Sets the server version implementing this capability.
 * @param newValue
 */

    public void setCapabilityVersion(String newValue) {
        String oldValue = this.capabilityVersion;
        this.capabilityVersion = newValue;
        firePropertyChange("capabilityVersion", oldValue, newValue);
    }

    /**
     * Represents the persisted object as a string suitable for debug or logging.
     * @return a string providing a description of this POJO.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
		// Each property is printed with its modified flag, for example "capabilityType(true) = x"
		// after a change.
		buf.append("serverCapabilityId(" + this.isPropertyModified("serverCapabilityId") + ") = " + this.serverCapabilityId);
		buf.append(", serverId(" + this.isPropertyModified("serverId") + ") = " + this.serverId);
		buf.append(", capabilityType(" + this.isPropertyModified("capabilityType") + ") = " + this.capabilityType);
		buf.append(", capabilityVersion(" + this.isPropertyModified("capabilityVersion") + ") = " + this.capabilityVersion);
			buf.append(", " + super.toString());
        return buf.toString();

    }

    @Override
	public void toXML(Element root){
    	// This class's properties are written first, in this fixed order, and the superclass
    	// content follows.
    	root.addContent(createElementWithContent("serverCapabilityId", serverCapabilityId));
    	root.addContent(createElementWithContent("serverId", serverId));
    	root.addContent(createElementWithContent("capabilityType", capabilityType));
    	root.addContent(createElementWithContent("capabilityVersion", capabilityVersion));
	   
	  super.toXML(root);
	}


    /**
     * Create a clone (a new copy) of this object.
     * @return AbstractPO
     * @throws AlraNoException
     */
	public AbstractPO clonePO() throws AlraNoException {
	  // The clone copies serverId, capabilityType and capabilityVersion but not
	  // serverCapabilityId, so it starts with a null ID. Its setters fire property changes, so
	  // each copied property is recorded as modified on the clone, including ones copied as null.
	  ServerCapability cloning = new ServerCapability();
	  // This is assigned before any property setter runs, so the setters below already see the
	  // source's versioning context.
	  cloning.setVersioningContext(this.getVersioningContext());

		cloning.setServerId( this.serverId );
    	
		cloning.setCapabilityType( this.capabilityType );
    	
		cloning.setCapabilityVersion( this.capabilityVersion );
    	// The record state is assigned last, after every property copy has fired its change.
    	cloning.setRecordState(RECORD_STATE_NEW);
	  return cloning;
	}

}
