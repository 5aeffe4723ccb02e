/*
 * Builds, in its constructor, the XML mapping for one class property: node kind, name, namespace,
 * schema type, occurrence bounds, nillability, wildcard settings, order, array layout, model-group
 * compositor and time zone. Each setting starts from a default taken from the property or from the
 * parent and field type descriptors. The property's field annotation replaces that default when it
 * supplies a value. Array properties also get wrapping, array type and item name decisions, and an
 * XMLArrayDescriptor built from this object once those are set. After construction the shown code
 * only reads the fields through getters.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Describes a property within a TWClass, and the correlating XML element and/or
 * attribute which represents that property.
 */
public class XMLFieldDescriptor implements Serializable {

	private static final long serialVersionUID = -4569854878394193647L;

	/**
	 * Codes stored in timeZone; the constructor uses TIME_ZONE_CLIENT unless the annotation gives
	 * another value.
	 */
	public static final int TIME_ZONE_CLIENT = 1;
	public static final int TIME_ZONE_SERVER = 2;
	public static final int TIME_ZONE_UTC = 3;

	/**
	 * Codes stored in wildcardVariety; the field stays 0 when no annotated wildcard variety is
	 * read.
	 */
	public static final int WILDCARD_VARIETY_ANY = 1;
	public static final int WILDCARD_VARIETY_NOT = 2;
	public static final int WILDCARD_VARIETY_ENUM = 3;

	/**
	 * Codes stored in wildcardMode; like wildcardVariety, it stays 0 unless the annotation
	 * supplies a mode.
	 */
	public static final int WILDCARD_MODE_SKIP = 1;
	public static final int WILDCARD_MODE_LAX = 2;
	public static final int WILDCARD_MODE_STRICT = 3;

	private XMLTypeDescriptor parentTypeDescriptor;        // parent of the field
	private TWClassProperty property;                      // property that this field represents
	private XMLTypeDescriptor typeDescriptor;               // type descriptor of the field

	/**
	 * 1 means element and 2 means attribute, as read by isElement() and isAttribute(); any other
	 * value makes both false.
	 */
	private int nodeType;
	private String name;
	private final String namespace;
	private QName type;

	private int minOccurs; // 0 if optional
	private int maxOccurs;
	private boolean nillable;

	private int order; // relative ordering within the type
	/**
	 * When true, the items sit inside one container typed by arrayType. When false, each item
	 * repeats directly under the field name.
	 */
	private boolean wrapArray;
	/**
	 * Null unless the array is wrapped and neither anonymous nor an item wildcard.
	 */
	private QName arrayType;
	private boolean arrayTypeAnonymous;
	private String arrayItemName;
	private boolean arrayItemWildcard;
	private boolean wildcard;

	private int wildcardVariety; // How to filter namespaces.  Valid values are:
	// WILDCARD_VARIETY_ANY (1)
	// WILDCARD_VARIETY_NOT (2)
	// WILDCARD_VARIETY_ENUM (3)

	private int wildcardMode; // How to handle schema validation.  Valid values are:
	// WILDCARD_MODE_LAX (2)
	// WILDCARD_MODE_STRICT (3)
	// WILDCARD_MODE_SKIP (1)

	private String wildcardNamespace; // ##other or a list of namespaces and/or the keywords ##targetNamespace and/or ##local

	private String parentModelGroupCompositor;   // Value may be all, choice, or sequence
	/**
	 * Set only for array properties; null otherwise.
	 */
	private XMLArrayDescriptor arrayDescriptor;

	private int timeZone;
	/**
	 * Builds the descriptor from the property and its XML field annotation, if any.
	 * @param propertyOrder order used when the annotation does not specify one
	 */
	public XMLFieldDescriptor(XMLTypeDescriptor parentTypeDescriptor, TWClassProperty property, XMLTypeDescriptor typeDescriptor, int propertyOrder) {
		this.parentTypeDescriptor = parentTypeDescriptor;
		this.property = property;
		this.typeDescriptor = typeDescriptor;

		// The annotation may be null, so each step below checks it and otherwise keeps its
		// default.
		XMLFieldAnnotation fieldAnnotation = XMLFieldAnnotation.getXMLFieldAnnotation(property);

		// node type
		this.nodeType = 1;
		// The node type must be settled before the namespace step, because isElement() chooses
		// between the parent type's namespace for elements and the empty string for other nodes.
		if (fieldAnnotation != null && fieldAnnotation.getNodeType() != null)
			this.nodeType = fieldAnnotation.getNodeType();

		// name
		this.name = property.getName();
		// An empty annotated name is ignored, so the property name is kept.
		if (fieldAnnotation != null && fieldAnnotation.getName() != null && !fieldAnnotation.getName().equals(""))
			this.name = fieldAnnotation.getName();

		// namespace
		if (fieldAnnotation != null && fieldAnnotation.getNamespace() != null)
			this.namespace = fieldAnnotation.getNamespace();
		else if (isElement())
			this.namespace = parentTypeDescriptor.getType().getNamespaceURI();
		else
			this.namespace = "";

		// type
		String typeNamespaceURI = typeDescriptor.getType().getNamespaceURI();
		// The namespace and local part come separately from the field's type descriptor, and only
		// a non-empty annotation value overrides each one. For example, descriptor type
		// {urn:a}Customer with annotated typeName "Client" gives {urn:a}Client.
		if (fieldAnnotation != null && fieldAnnotation.getTypeNamespace() != null && !fieldAnnotation.getTypeNamespace().equals(""))
			typeNamespaceURI = fieldAnnotation.getTypeNamespace();
		String typeLocalPart = typeDescriptor.getType().getLocalPart();
		if (fieldAnnotation != null && fieldAnnotation.getTypeName() != null && !fieldAnnotation.getTypeName().equals(""))
			typeLocalPart = fieldAnnotation.getTypeName();
		this.type = new QName(typeNamespaceURI, typeLocalPart);

		// min occurs
		this.minOccurs = 0;
		// Fields default to optional.
		if (fieldAnnotation != null && fieldAnnotation.getMinOccurs() != null)
			this.minOccurs = fieldAnnotation.getMinOccurs();

		// max occurs
		this.maxOccurs = 1;
		// Records whether the annotation gave maxOccurs; the array step uses this to choose the
		// wrapping and to decide whether maxOccurs may be replaced.
		boolean maxOccursSet = false;
		if (fieldAnnotation != null && fieldAnnotation.getMaxOccurs() != null) {
			this.maxOccurs = fieldAnnotation.getMaxOccurs();
			maxOccursSet = true;
		}

		// nillable
		this.nillable = true;
		// Fields default to nillable.
		if (fieldAnnotation != null && fieldAnnotation.getNillable() != null)
			this.nillable = fieldAnnotation.getNillable();

		// wildcard
		if (null != fieldAnnotation && null != fieldAnnotation.getWildcard()) {
			// The variety, mode and namespace are read only when the annotation also sets the
			// wildcard flag.
			this.wildcard = fieldAnnotation.getWildcard();
			if (null != fieldAnnotation.getWildcardVariety()) {
				this.wildcardVariety = fieldAnnotation.getWildcardVariety();
			}
			if (null != fieldAnnotation.getWildcardMode()) {
				this.wildcardMode = fieldAnnotation.getWildcardMode();
			}
			if (null != fieldAnnotation.getWildcardNamespace()) {
				this.wildcardNamespace = fieldAnnotation.getWildcardNamespace();
			}
		}

		// order of the field within the type
		this.order = propertyOrder;
		// An annotated order takes precedence over the position passed in by the caller.
		if (fieldAnnotation != null && fieldAnnotation.getOrder() != null)
			this.order = fieldAnnotation.getOrder();

		// array type
		if (property.isArrayProperty()) {
			// Array properties are forced to be elements, overriding any annotated node type.
			this.nodeType = 1;

			if (maxOccursSet) {
				// An explicit maxOccurs of 1 means one wrapper element holding the items. Any
				// other explicit value, such as 5, means unwrapped repeating items.
				this.wrapArray = (this.maxOccurs == 1);
			}
			else {
				// If maxOccurs is not set then look up the optimize value and set wrapArray accordingly
				VersioningContext vc = property.getDefinitionData().getTWClass().getVersioningContext();
				// Project defaults are looked up through the versioning context of the class that
				// owns the property.
				ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(vc);
				// arrays are not wrapped when the project is IID optimized
				this.wrapArray = !projectDefaults.getIsIidOptimized();
			}
			// An annotated wrapArray overrides both the maxOccurs rule and the project default.
			if (fieldAnnotation != null && fieldAnnotation.getWrapArray() != null)
				this.wrapArray = fieldAnnotation.getWrapArray();
			// If the type is ANY then the array must be wrapped since
			// it can hold a value of any type including an array type.
			if (typeDescriptor.getTWClass().isANY()){
				// This check comes after the annotation, so an ANY-typed array is wrapped even if
				// the annotation says otherwise.
				this.wrapArray = true;
			}

			if (this.wrapArray) {
				this.arrayTypeAnonymous = false;

				// Item wildcard and anonymity are read only for wrapped arrays; either one
				// suppresses the named array type below.
				if (fieldAnnotation != null && fieldAnnotation.getArrayItemWildcard() != null)
					this.arrayItemWildcard = fieldAnnotation.getArrayItemWildcard();

				if (fieldAnnotation != null && fieldAnnotation.getArrayTypeAnonymous() != null)
					this.arrayTypeAnonymous = fieldAnnotation.getArrayTypeAnonymous();

				if (!arrayTypeAnonymous && !arrayItemWildcard) {
					String arrayTypeNamespaceURI = parentTypeDescriptor.getType().getNamespaceURI();
					// The default name is "ArrayOf" plus Utils.capitalize of the field type's
					// local part, placed in the parent type's namespace rather than the field
					// type's.
					String arrayTypeLocalPart = "ArrayOf" + Utils.capitalize(this.type.getLocalPart());
					if (fieldAnnotation != null && fieldAnnotation.getArrayTypeName() != null)
						arrayTypeLocalPart = fieldAnnotation.getArrayTypeName();
					this.arrayType = new QName(arrayTypeNamespaceURI, arrayTypeLocalPart);
				}
				else {
					this.arrayType = null;
				}

				// The item name defaults to the field type's local part, which may already be the
				// annotated type name.
				this.arrayItemName = typeLocalPart;
				if (fieldAnnotation != null && fieldAnnotation.getArrayItemName() != null)
					this.arrayItemName = fieldAnnotation.getArrayItemName();
			}
			else {
				// Unwrapped items reuse the field name. maxOccurs becomes Integer.MAX_VALUE only
				// when no explicit value was given.
				this.arrayItemName = this.name;
				if (!maxOccursSet)
					this.maxOccurs = Integer.MAX_VALUE;
			}

			// Built last because it receives this object, and the array fields above must already
			// hold their final values.
			this.arrayDescriptor = new XMLArrayDescriptor(this);
		}

		// parentModelGroupCompositor
		if ((fieldAnnotation != null) && (fieldAnnotation.getParentModelGroupCompositor() != null)) {
			this.parentModelGroupCompositor = fieldAnnotation.getParentModelGroupCompositor();
		}

		// timeZone
		this.timeZone = TIME_ZONE_CLIENT;
		// Client time is the default when the annotation sets none.
		if (fieldAnnotation != null && fieldAnnotation.getTimeZone() != null ) {
			this.timeZone = fieldAnnotation.getTimeZone();
		}
	}

	public int getNodeType() {
		return this.nodeType;
	}

	public boolean isElement() {
		return this.nodeType == 1;
	}

	public boolean isAttribute() {
		return this.nodeType == 2;
	}

	/**
	 * Reads the property each time instead of a stored flag.
	 */
	public boolean isArray() {
		return this.property.isArrayProperty();
	}

	public boolean isWrapArray() {
		return this.wrapArray;
	}

	public TWClassProperty getProperty() {
		return this.property;
	}

	public XMLTypeDescriptor getTypeDescriptor() {
		return typeDescriptor;
	}

	public String getName() {
		return this.name;
	}

	public String getNamespace() {
		return this.namespace;
	}

	public QName getType() {
		return this.type;
	}

	public XMLTypeDescriptor getParentTypeDescriptor() {
		return parentTypeDescriptor;
	}

	public QName getArrayType() {
		return this.arrayType;
	}

	public boolean isArrayTypeAnonymous() {
		return this.arrayTypeAnonymous;
	}

	public String getArrayItemName() {
		return this.arrayItemName;
	}

	public boolean isArrayItemWildcard() {
		return this.arrayItemWildcard;
	}

	public int getMaxOccurs() {
		return this.maxOccurs;
	}

	public int getMinOccurs() {
		return this.minOccurs;
	}

	public boolean isNillable() {
		return this.nillable;
	}

	public int getOrder() {
		return this.order;
	}

	public boolean isWildcard() {
		return this.wildcard;
	}

	public int getWildcardVariety() {
		return wildcardVariety;
	}

	public int getWildcardMode() {
		return wildcardMode;
	}

	public String getWildcardNamespace() {
		return wildcardNamespace;
	}

	public XMLArrayDescriptor getArrayDescriptor() {
		return arrayDescriptor;
	}

	public String getParentModelGroupCompositor() {
		return parentModelGroupCompositor;
	}

	public boolean isMemberOfChoiceModelGroup() {
		// The comparison ignores case, and a null compositor gives false.
		return "choice".equalsIgnoreCase(this.parentModelGroupCompositor);
	}

	public int getTimeZone(){
		return this.timeZone;
	}
}
