/*
 * Base persistent-object class for a decision, holding its stored fields: identifier, XML
 * definition string, GUID, version id and last-modified data. Every setter goes through
 * firePropertyChange, which notifies listeners and records the property name in changedProperties
 * when the value really changed, and isPropertyModified and toString read that set. Generic
 * callers reach the fields by name through getPropertyNames, getPropertyValue and
 * setPropertyValue, and get lazily built validators through getPropertyValidator. Export and
 * overlay move the definition and GUID in and out of an XML element, toXML writes every field, and
 * clonePO builds a new ILOGDecision from these fields. Because ILOGDecision overrides
 * setDefinition(String), every definition set here also reparses the rules, parameters and locale.
 */
package com.alvilin.component.ilogrule.persistence.autogen;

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
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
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

public abstract class ILOGDecisionAutoGen extends TWComponentPOImpl<POType.Component.ILOGDecision> implements Serializable,
		ModificationAwarePO, VersionedPO, POWithGUID {

	public static final String PROPERTY_ILOG_DECISION_ID = "iLogDecisionId";

	public static final String PROPERTY_DEFINITION = "definition";

	public static final String PROPERTY_GUID = "guid";

	public static final String PROPERTY_VERSION_ID = "versionId";

	public static final String PROPERTY_LAST_MODIFIED = "lastModified";

	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	public static final String TAG_ILOG_DECISION_ID = "iLogDecisionId";

	public static final String TAG_DEFINITION = "definition";

	public static final String TAG_GUID = "guid";

	public static final String TAG_VERSION_ID = "versionId";

	public static final String TAG_LAST_MODIFIED = "lastModified";

	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/** Constructor */
	public ILOGDecisionAutoGen() {
		super();
	}

	/** @return the persisted identifier */
	public ID<POType.Component.ILOGDecision> getId() {
		return getILogDecisionId();
	}

	/** Sets the persisted identifier */
	public void setId(ID<POType.Component.ILOGDecision> newValue) {
		setILogDecisionId(newValue);
	}

	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	public List<PODependency> getExternalDependencies() {
		List<PODependency> dependencies = CollectionsFactory.newArrayList();
		// As written, internalFindDependencies adds nothing, so the returned list is empty.
		internalFindDependencies(iLogDecisionId, "", dependencies);
		return dependencies;
	}

	public final POType getPOType() {
		return POType.Component.ILOGDecision;
	}

	public final TWUUID getVersionSummaryId() {
		return versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}
	protected ID<POType.Component.ILOGDecision> iLogDecisionId;

	protected String definition;

	/**
	 * Each new instance starts with its own generated GUID, which overlay or clonePO may replace.
	 */
	protected String guid = GUID.generateGUID();

	protected transient StringPropertyValidator guidValidator;

	protected TWUUID versionId;

	protected Timestamp lastModified;

	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;

	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private and kept apart from the named properties: it is not listed by
	 * getPropertyNames, exported, written by toXML or tracked as modified.
	 */
	TWUUID versionSummaryId;

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until the first
	 * flag is set, so readers must treat null as an empty set.
	 */
	protected Set<String> changedProperties;

	public void internalFindDependencies(ID sourceId, String location,
			List<PODependency> dependencies) {
	}
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// Reports no change for every input, since this class keeps no references to rewrite.
		boolean changed = false;
		return changed;
	}
	/**
	 * Validators are created on first request for a property and cached in the transient fields,
	 * so they are rebuilt after deserialization; the GUID validator limits the value to 128
	 * characters, and unknown names go to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(final String propertyName) {
		if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		} 
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		} 
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		} 
		return super.getPropertyValidator(propertyName);
	}

	public Collection<String> getPropertyNames() {
		// Adds the six properties declared here to whatever the superclass returns, so the
		// collection it gives must be modifiable.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_ILOG_DECISION_ID);
		result.add(PROPERTY_DEFINITION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		return result;
	}

	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_ILOG_DECISION_ID)) {
			return iLogDecisionId;
		} 
		if (propertyName.equals(PROPERTY_DEFINITION)) {
			return definition;
		} 
		if (propertyName.equals(PROPERTY_GUID)) {
			return guid;
		} 
		if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return versionId;
		} 
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		} 
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		} 
		return super.getPropertyValue(propertyName);
	}

	@SuppressWarnings("unchecked")
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_ILOG_DECISION_ID)) {
			setILogDecisionId((ID<POType.Component.ILOGDecision>) propertyValue);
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
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		} 
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/** Resets all "properties-modified" flags */
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// The set is replaced rather than cleared, so a set obtained earlier is not emptied.
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Listeners are notified even when the values are equal. The property is flagged unless both
	 * values are equal, so null to null does not count as modified.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue == newValue || (oldValue != null && newValue != null && oldValue.equals(newValue))) {
			return;
		}
		setPropertyModified(propName, true);
	}

	protected void setPropertyModified(String property, boolean modified) {
		// The set is created on the first change, so objects that were never modified carry no
		// set.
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
		// A null set means nothing was flagged, so the answer is false rather than an exception.
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}

	/** Gets the iLogDecisionId */
	public ID<POType.Component.ILOGDecision> getILogDecisionId() {
		return iLogDecisionId;
	}

	/** Sets the iLogDecisionId */
	public void setILogDecisionId(ID<POType.Component.ILOGDecision> newValue) {
		ID<POType.Component.ILOGDecision> oldValue = iLogDecisionId;
		iLogDecisionId = newValue;
		firePropertyChange(PROPERTY_ILOG_DECISION_ID, oldValue, newValue);
	}

	/** Gets the definition */
	public String getDefinition() {
		return definition;
	}

	/** Sets the definition */
	public void setDefinition(String newValue) {
		String oldValue = definition;
		definition = newValue;
		// Inside an ILOGDecision this method is overridden, so this body runs through
		// super.setDefinition from the override, after which the override does the parsing.
		firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
	}

	/** Gets the guid */
	public String getGuid() {
		return guid;
	}

	/** Sets the guid */
	public void setGuid(String newValue) {
		String oldValue = guid;
		guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	/** Gets the versionId */
	public TWUUID getVersionId() {
		return versionId;
	}

	/** Sets the versionId */
	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = versionId;
		versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	/** Gets the lastModified */
	public Timestamp getLastModified() {
		return lastModified;
	}

	/** Sets the lastModified */
	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	/** Gets the lastModifiedByUserId */
	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	/** Sets the lastModifiedByUserId */
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}
	public void export(Element element, ExportImportContext exportImportContext)
			throws ExportImportException {
		// Only the identifier, definition, GUID and version id are written; the last-modified
		// fields stay out of the exported element.
		try {
			// Any failure from the export utilities is rethrown as an ExportImportException.
			element.addContent(ExportImportUtil.exportToElement(PROPERTY_ILOG_DECISION_ID, getILogDecisionId()));
			element.addContent(ExportImportUtil.exportToElement(PROPERTY_DEFINITION, getDefinition()));
			element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSION_ID, getVersionId()));
		} catch (Exception e) {
	           throw ExportImportException.asExportImportException(e);
		}
	}

	public void overlay(Element element, ExportImportContext exportImportContext)
			throws ExportImportException {
		try {
			{
				// Only the definition and GUID are taken from the element; the identifier and
				// version id already on this object are kept.
				setDefinition(ExportImportUtil.getString(element, PROPERTY_DEFINITION));
				// An element without a GUID child gets a freshly generated GUID rather than
				// keeping the current one.
				if (element.getChild(PROPERTY_GUID) == null) {
				setGuid(GUID.generateGUID());
				} else {
				setGuid(ExportImportUtil.getString(element, PROPERTY_GUID));
				}
			}
		} catch (Exception e) {
	           throw ExportImportException.asExportImportException(e);
		}
	}
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each entry shows the property name, its modified flag and its value, for example
		// "guid(true) = ..." after setGuid changed it.
		buf.append(PROPERTY_ILOG_DECISION_ID + "(" + isPropertyModified(PROPERTY_ILOG_DECISION_ID) + ") = " + iLogDecisionId);
		buf.append(", " + PROPERTY_DEFINITION + "(" + isPropertyModified(PROPERTY_DEFINITION) + ") = " + definition);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	public void toXML(Element root) {
		// All six declared fields are written, including the last-modified fields that export
		// leaves out, before the superclass adds its own content.
		root.addContent(createElementWithContent(TAG_ILOG_DECISION_ID, iLogDecisionId));
		root.addContent(createElementWithContent(TAG_DEFINITION, definition));
		root.addContent(createElementWithContent(TAG_GUID, guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

public AbstractPO clonePO() throws AlraNoException {
	// The copy starts as a new record with a fresh GUID; because setDefinition here reaches the
	// ILOGDecision override, the copy's rules, parameters and locale come from reparsing the
	// definition string, and are left empty when the definition is null.
	ILOGDecision cloning = new ILOGDecision();
	cloning.setVersioningContext(getVersioningContext());
	cloning.setDefinition(definition);
	cloning.setGuid(GUID.generateGUID());
	cloning.setVersionId(versionId);
	cloning.setLastModified(lastModified);
	cloning.setLastModifiedByUserId(lastModifiedByUserId);
	cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
