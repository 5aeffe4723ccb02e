package com.alvilin.data.icm;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.icm.ICMMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for importing case types from ICM to BOs
 */
public class ICMCaseTypeImporter {

	/**
	 * This constant is not read anywhere in the class.
	 */
	@SuppressWarnings("unused")
	private static final String CLASS_NAME = ICMCaseTypeImporter.class.getName();

	/**
	 * Maps / creates business objects corresponding to an ICM representation of the case type
	 * @param ict a case type from ICM
	 * @param context
	 * @return twClass TWClass instance
	 * @throws AlraNoException
	 */
	public static TWClass importCaseType(ICMCaseType ict, VersioningContext context) throws AlraNoException {
		// Each call works on a fresh importer. The instance keeps no state between calls.
		return new ICMCaseTypeImporter().mapCaseTypeToBO(ict, context);
	}

	/**
	 * Maps the ICM case type to Business Objects
	 * @param ict
	 * @param context
	 * @return the case class
	 * @throws AlraNoException
	 */
	public TWClass mapCaseTypeToBO(ICMCaseType ict, VersioningContext context) throws AlraNoException {

		// ICM Case type can't be null
		if (ict == null) {
			throw new AlraNoException(ICMMessages.getMessage("ICMCaseTypeImporter.empty_casetype_exception_message", LocaleUtils.getCurrentUserLocale()));
		}

		// Properties class
		TWClass twPropertiesClass = null;

		// Case class
		String className = ict.getCaseBOTypeName();

		// Case properties class
		String propertiesClassName = ict.getCasePropertyBOTypeName();

		if (className == null) {
			throw new AlraNoException(ICMMessages.getMessage("ICMCaseTypeImporter.invalid_casetype_exception_message", LocaleUtils.getCurrentUserLocale()));
		}

		// The lookup is by name within the versioning context. A class found under this name is
		// reused only if it is a complex type.
		twPropertiesClass = (TWClass) TWClassFactory.getInstance().findByName(context, propertiesClassName);

		// When there is no usable class, a new complex class with a new ID gets every non-system
		// ICM property. Otherwise the existing class is brought in line with the ICM property
		// list.
		if (twPropertiesClass == null || !twPropertiesClass.isComplexType()) {

			twPropertiesClass = TWClassFactory.getInstance().createTWClass(true);
			twPropertiesClass.setId(TWUUID.newID(POType.TWClass));
			twPropertiesClass.setName(propertiesClassName);
			twPropertiesClass.setType(TWClass.COMPLEX_TYPE);

			TWClassDefinitionData twClassDef = twPropertiesClass.getDefinition();
			List<ICMProperty> ictProps = null;

			if ((ictProps = ict.getProperties()) != null) {

				// system properties are not mapped
				for (ICMProperty ictProp : ictProps) {
					if (ictProp.isSystem()) {
						continue;
					}
					TWClassProperty twProperty = twClassDef.addProperty(ictProp.getSymbolicName());
					// The description joins both ICM texts. For example, display name Amount and
					// description Total give "Amount: Total".
					twProperty.setDescription(ictProp.getDisplayName() + ": " + ictProp.getDescription());
					setTWPropertyAttributes(ictProp, twProperty, context);
				}
			}

		} else {
			// get properties from class
			TWClassDefinitionData twClassDef = twPropertiesClass.getDefinition();
			// This is a copy of the current properties. Each property matched by an ICM name is
			// taken off it, and whatever is left is deleted below.
			List<TWClassProperty> twClassProps = new ArrayList<TWClassProperty>(twClassDef.getProperties());
			List<ICMProperty> ictProps = null;

			// When ICM returns no property list, nothing is added and nothing is deleted.
			if ((ictProps = ict.getProperties()) != null) {

				// compare against properties from ICM Case type, update class
				for (ICMProperty ictProp : ictProps) {
					// A system property is skipped before it is taken off the deletion list, so an
					// existing property with that name is removed.
					if (ictProp.isSystem()) {
						continue;
					}
					// get prop by name
					String propertyName = ictProp.getSymbolicName();
					TWClassProperty twProperty = twClassDef.getPropertyByName(propertyName);
					if (twProperty != null) {
						// remove property from deletions as it is in ICM as well
						twClassProps.remove(twProperty);
					}
					if (twProperty == null) {
						twProperty = twClassDef.addProperty(propertyName);
					}
					// Type and array flag are reapplied to existing properties too, so a type
					// change in ICM carries over.
					setTWPropertyAttributes(ictProp, twProperty, context);
				}

				// delete properties which still exist in class but were not returned by ICM!
				for (TWClassProperty deleteProp : twClassProps) {
					twClassDef.removeProperty(deleteProp);
				}
			}

		}

		// This class is saved before the case class, whose caseProperties field refers to it by
		// class ID.
		TWClassFactory.getInstance().save(context, twPropertiesClass);

		// Case class
		TWClass twClass = null;
		TWClassProperty twCaseProperty = null;
		TWClassProperty twRefProperty = null;

		twClass = (TWClass) TWClassFactory.getInstance().findByName(context, className);

		// The same reuse rule applies as for the properties class. The description is only set
		// when the class is created.
		if (twClass == null || !twClass.isComplexType()) {
			twClass = TWClassFactory.getInstance().createTWClass(true);
			twClass.setId(TWUUID.newID(POType.TWClass));
			twClass.setName(className);
			twClass.setDescription(ict.getDisplayName() + ": " + ict.getDescription());
			twClass.setType(TWClass.COMPLEX_TYPE);
		} // otherwise the existing class is updated

		// Regardless
		TWClassDefinitionData twClassDef = twClass.getDefinition();

		// Both fields are looked up by name first, so repeated imports reuse them instead of
		// adding duplicates. Their class references are reset every time.
		if ((twCaseProperty = twClassDef.getPropertyByName("caseProperties")) == null) {
			twCaseProperty = twClassDef.addProperty("caseProperties");
		}
		if ((twRefProperty = twClassDef.getPropertyByName("caseReference")) == null) {
			twRefProperty = twClassDef.addProperty("caseReference");
		}

		twCaseProperty.setClassRef(getReference(context, twPropertiesClass.getClassId()));
		twRefProperty.setClassRef(ReferenceHelper.getClassByName(context, "CaseReference"));

		TWClassFactory.getInstance().save(context, twClass);

		return twClass;
	}

	/**
	 * Looks up the class reference through the versioning context. If the search finds nothing,
	 * for example for a class just created, a local reference to the ID is used.
	 */
	private Reference<POType.TWClass> getReference(VersioningContext context, ID<POType.TWClass> classId) {
		Reference<POType.TWClass> classRef = ReferenceHelper.breadthFirstIdSearch(context, classId);
		if (classRef == null) {
			classRef = Reference.getLocalReference(classId);
		}
		return classRef;
	}

	/**
	 * Convert ICM property type to BO
	 * @param ictProp ICM property
	 * @param twProperty TW BO property
	 * @param context
	 */
	private void setTWPropertyAttributes(ICMProperty ictProp, TWClassProperty twProperty, VersioningContext context) {

		// Only four ICM types have a matching class. FLOAT maps to Decimal and DATETIME to Date.
		switch (ictProp.getType()) {
			case BOOLEAN:
				twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Boolean"));
				break;
			case DATETIME:
				twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Date"));
				break;
			case FLOAT:
				twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Decimal"));
				break;
			case INTEGER:
				twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Integer"));
				break;
			// all other types map to String
			default:
				twProperty.setClassRef(ReferenceHelper.getStringClass(context));
				break;
		}

		// This only ever sets the array flag. A property that changes from MULTI to SINGLE in ICM
		// keeps an array flag that was already set.
		if (ICMCaseConstants.ICMPropertyCardinality.MULTI == ictProp.getCardinality()) {
			twProperty.setArrayProperty(true);
		}

	}

}
