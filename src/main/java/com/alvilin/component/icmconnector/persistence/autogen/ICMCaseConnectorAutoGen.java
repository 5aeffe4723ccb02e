package com.alvilin.component.icmconnector.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.icmconnector.persistence.ICMCaseConnector;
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
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent model for the case connector: six properties, per-property modification tracking, XML
 * export and overlay, and cloning.
 */
public abstract class ICMCaseConnectorAutoGen extends
    TWComponentPOImpl <POType.Component.ICMCaseConnector> implements
    Serializable,
    ModificationAwarePO,
    VersionedPO,
    POWithGUID {

  /**
   * Final, so subclasses cannot report another type.
   */
  public final POType getPOType() { 
    return POType.Component.ICMCaseConnector; 
  }

/******************************************************************
 * Property and tag strings
 */
  // Property (attribute and element) names
  public static final String PROPERTY_ICMCASE_CONNECTOR_ID = "icmCaseConnectorId";
  public static final String PROPERTY_DEFINITION = "definition";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  // Element and attribute tags
  public static final String TAG_ICMCASE_CONNECTOR_ID = PROPERTY_ICMCASE_CONNECTOR_ID;
  public static final String TAG_DEFINITION = PROPERTY_DEFINITION;
  public static final String TAG_GUID = PROPERTY_GUID;
  public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;
  public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;


  /******************************************************************
   * Variables
   */

  protected ID < POType.Component.ICMCaseConnector > icmCaseConnectorId;
  protected String definition;
  /**
   * Every instance gets a generated guid at construction. Overlay and clones replace it.
   */
  protected String guid = GUID.generateGUID();

  /**
   * Validators are built on first request and then reused. Being transient, they are rebuilt after
   * deserialization.
   */
  protected transient StringPropertyValidator guidValidator;
  protected TWUUID versionId;
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected ID < POType.User > lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Not among the property names, so it is not exported, not written by toXML and not reachable
   * through getPropertyValue.
   */
  TWUUID versionSummaryId;
  /**
   * Null until the first change or clear. setPropertyModified creates it on demand, and
   * isPropertyModified treats null as empty.
   */
  protected Set < String > changedProperties;


  /**
   * The connector id doubles as the PO id.
   */
  @Override
  public ID < POType.Component.ICMCaseConnector >  getId() {
    return getIcmCaseConnectorId();
  }

  /**
   * Goes through the id setter, so the change is fired and recorded as modified.
   */
  public void setId(ID < POType.Component.ICMCaseConnector > newValue) {
    setIcmCaseConnectorId(newValue);
  }

  @Override
  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  @Override
  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  public List < PODependency > getExternalDependencies() {
    List < PODependency > ret = CollectionsFactory.newArrayList();
    // Passes its own id with an empty location. The override below adds nothing, so unless a
    // subclass overrides it the list comes back empty.
    this.internalFindDependencies(this.icmCaseConnectorId, "", ret);
    return ret;
  }

  @Override
  public void internalFindDependencies(ID sourceId, String location, List < PODependency > l) {
  }

  @Override
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    boolean rc = false;
    return rc;
  }

  public final TWUUID getVersionSummaryId(){
    return this.versionSummaryId;
  }
  
  public final void setVersionSummaryId(TWUUID versionSummaryId){
    this.versionSummaryId = versionSummaryId;
  }



  /**
   * Gets a particular property validator by name.
   * 
   * @param propertyName Name of the property to get validator for.
   * @return Property validator, or the superclass's validator otherwise.
   */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    // if the property is a guid, construct the guid validator and return.
    if (propertyName.equals(PROPERTY_GUID)) {
      if (guidValidator == null) {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);
        guidValidator.setModelObject(this);
        // Length limit of 128 for the guid.
        guidValidator.setLength(128);
      }
      return guidValidator;
    }

    // if the property is a lastModified, construct the lastModified validator and return.
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      if (lastModifiedValidator == null) {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);
        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }

    // if the property is a lastModifiedByUserId, construct the lastModifiedByUserId validator and return.
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      if (lastModifiedByUserIdValidator == null) {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);
        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }

    // Any other name, including the id and definition, uses the superclass validator. A null name
    // throws NullPointerException at the first equals.
    return super.getPropertyValidator(propertyName);
  }

  /**
   * Returns all property names for this object.
   * @return The collection of property names associated with this PO.
   */
  @Override
  public Collection<String> getPropertyNames() {
    // Appends to the superclass collection, so superclass names come first and that collection
    // must be mutable.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_ICMCASE_CONNECTOR_ID);
    result.add(PROPERTY_DEFINITION);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    return result;
  }

  /**
   * Retrieves property value for the property/attribute specified by the name passed in.
   * @param propertyName Property/Attribute name
   * @return Property/Attribute value
   */
  @Override
  public Object getPropertyValue(String propertyName) {
    // Returns the raw fields. Unknown names fall through to the superclass.
    if (propertyName.equals(PROPERTY_ICMCASE_CONNECTOR_ID)) {
      return this.icmCaseConnectorId;
    }
    if (propertyName.equals(PROPERTY_DEFINITION)) {
      return this.definition;
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      return this.guid;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return this.versionId;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return this.lastModified;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return this.lastModifiedByUserId;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Sets the value of the specified property/attribute name.
   * @param propertyName Property/Attribute name
   * @param propertyValue Value to set for the property/attribute
   * @return Returns true on success or false otherwise.
   */
  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    // Values are cast without checks, so a value of the wrong type throws ClassCastException. Each
    // branch uses the setter, so the change is fired and tracked.
    if (propertyName.equals(PROPERTY_ICMCASE_CONNECTOR_ID)) {
      setIcmCaseConnectorId((ID <POType.Component.ICMCaseConnector>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DEFINITION)) {
      setDefinition((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((TWUUID)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID <POType.User>)propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Clears all local (non-recursive) modification state of the PO and its attributes.
   */
  @Override
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    // A new empty set, so no property reads as modified afterwards.
    this.changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Notifies the superclass of the property change and records the property as modified
   * unless the value is unchanged.
   * @param propName String name for property
   * @param oldValue Previous value for property
   * @param newValue New value for property
   */
  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
    // Listeners are notified even when the value is unchanged; only the modified flag is skipped.
    super.firePropertyChange(propName, oldValue, newValue);
    // Two equal values count as no change. "a" to "a" and null to null are skipped, but null to
    // "a" still marks the property modified.
    if (oldValue == newValue || (oldValue != null && newValue != null && oldValue.equals(newValue))) {
      return;
    }
    setPropertyModified(propName, true);
  }

  /**
   * Passing false removes the name. Removing one never recorded has no effect.
   */
  protected void setPropertyModified(String property, boolean modified) {
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  public boolean isPropertyModified(String property) {
    return changedProperties != null && changedProperties.contains(property);
  }

  /**
   * Recursively change states of PO and its attributes.
   * @param newState
   */
  @Override
  public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
  }

  
  /*********************************************************************************
   * Getters and setters for properties                                            *
   *********************************************************************************/
  /**
   * ICMCase Connector Id
   * @return Returns the icmCaseConnectorId.
   */
  public ID <POType.Component.ICMCaseConnector> getIcmCaseConnectorId() {
    return this.icmCaseConnectorId;
  }

  /**
   * ICMCase Connector Id
   * @param newValue The icmCaseConnectorId to set.
   */
  public void setIcmCaseConnectorId(ID <POType.Component.ICMCaseConnector> newValue) {
    ID <POType.Component.ICMCaseConnector> oldValue = this.icmCaseConnectorId;
    this.icmCaseConnectorId = newValue;
    // Fired after the store, so listeners that read the property see the new value.
    firePropertyChange(PROPERTY_ICMCASE_CONNECTOR_ID, oldValue, newValue);
  }

  /**
   * Connector definition
   * @return Returns the definition.
   */
  public String getDefinition() {
    return this.definition;
  }

  /**
   * Connector definition
   * @param newValue The definition to set.
   */
  public void setDefinition(String newValue) {
    String oldValue = this.definition;
    this.definition = newValue;
    firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
  }

  /**
   * Globally unique identifier of this connector.
   * @return Returns the guid.
   */
  public String getGuid() {
    return this.guid;
  }

  /**
   * Globally unique identifier of this connector.
   * @param newValue The guid to set.
   */
  public void setGuid(String newValue) {
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
  }

  /**
   * The version Id of this connector.
   * @return Returns the versionId.
   */
  public TWUUID getVersionId() {
    return this.versionId;
  }

  /**
   * The version Id of this connector.
   * @param newValue The versionId to set.
   */
  public void setVersionId(TWUUID newValue) {
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
  }

  /**
   * Last modified date and time.
   * @return Returns the lastModified.
   */
  public Timestamp getLastModified() {
    return this.lastModified;
  }

  /**
   * Last modified date and time.
   * @param newValue The lastModified to set.
   */
  public void setLastModified(Timestamp newValue) {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
  }

  /**
   * Id of the user who last modified this object.
   * @return Returns the lastModifiedByUserId.
   */
  public ID <POType.User> getLastModifiedByUserId() {
    return this.lastModifiedByUserId;
  }

  /**
   * Id of the user who last modified this object.
   * @param newValue The lastModifiedByUserId to set.
   */
  public void setLastModifiedByUserId(ID <POType.User> newValue) {
    ID <POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }

  
/******************************************************************
 * Export, overlay, toString and toXML methods
 */

  /**
   * Populates the caller provided element with the model object representation.
   * @param element The element to fill.
   * @throws ExportImportException thrown if the export failed.
   */
  @Override
  public void export(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // Export writes id, definition, guid and versionId only. lastModified and
      // lastModifiedByUserId are left out.
      element.addContent(ExportImportUtil.exportToElement(TAG_ICMCASE_CONNECTOR_ID, getIcmCaseConnectorId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    } catch (Exception e) {
      // Any failure, checked or not, is wrapped as ExportImportException.
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Set values to the object from the caller provided element.
   * @param element The element to extract values from.
   * @throws ExportImportException thrown if the overlay failed.
   */
  @Override
  public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // Overlay reads only definition and guid. The id, versionId and modification fields keep
      // their current values.
      setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));


      // generate a new guid when the element carries none
      if (element.getChild(TAG_GUID) == null) {
        setGuid(GUID.generateGUID());
      }
      else {
        setGuid(ExportImportUtil.getString(element, TAG_GUID));
      } 

    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }


  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    // The flag in parentheses shows whether the property is marked modified, for example
    // guid(true) = ...
    buf.append(PROPERTY_ICMCASE_CONNECTOR_ID + "("+isPropertyModified(PROPERTY_ICMCASE_CONNECTOR_ID)+") = " + this.icmCaseConnectorId);
    buf.append(", " + PROPERTY_DEFINITION + "("+isPropertyModified(PROPERTY_DEFINITION)+") = " + this.definition);
    buf.append(", " + PROPERTY_GUID + "("+isPropertyModified(PROPERTY_GUID)+") = " + this.guid);
    buf.append(", " + PROPERTY_VERSION_ID + "("+isPropertyModified(PROPERTY_VERSION_ID)+") = " + this.versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = " + this.lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = " + this.lastModifiedByUserId);

    buf.append(", " + super.toString());
    return buf.toString();
  }

  @Override
  public void toXML(Element root) {
    // Unlike export, all six properties are written, then the superclass appends its own.
    root.addContent(createElementWithContent(TAG_ICMCASE_CONNECTOR_ID, this.icmCaseConnectorId));
    root.addContent(createElementWithContent(TAG_DEFINITION, this.definition));
    root.addContent(createElementWithContent(TAG_GUID, this.guid));
    root.addContent(createElementWithContent(TAG_VERSION_ID, this.versionId));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED, this.lastModified));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));

    super.toXML(root);
  }


  /**
   * Generates a copy of the PO with a newly generated guid.
   * @return AbstractPO the cloned PO.
   * @throws AlraNoException thrown if generating the clone failed.
   */
  public AbstractPO clonePO() throws AlraNoException {
    // Unlike cloneTWComponentPO, the new guid comes from GUID.generateGUID. The id is not copied.
    ICMCaseConnector cloning = new ICMCaseConnector();
    cloning.setVersioningContext(getVersioningContext());
    cloning.setDefinition(this.definition);
    cloning.setGuid(GUID.generateGUID());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    cloning.setRecordState(RECORD_STATE_NEW);
    return (AbstractPO)cloning;
  }
}
