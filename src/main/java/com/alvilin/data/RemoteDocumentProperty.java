package com.alvilin.data;

import com.alvilin.core.TWObject;

import java.io.Serializable;

/**
 *         <p>This class defines the properties for a RemoteDocument.
 */
public class RemoteDocumentProperty implements Serializable {

	private static final long serialVersionUID = 3877456926184032309L;
	
	private final String name;
	private final String label;
	private final String datatype;
	private final String[] supportedOperators;
	private final boolean selectable;
	private final boolean queryable;
	private final boolean required;
	private final boolean systemProperty;
	private final boolean nullable;
	private final boolean readOnly;
	private final boolean allowsMultipleValues;
	
	/**
	 * Every boolean key must be present and hold a Boolean. A missing value fails on unboxing with
	 * NullPointerException, and another type throws ClassCastException. "supportedOperators" must
	 * be a non-null array TWObject whose elements are Strings.
	 */
	public RemoteDocumentProperty(TWObject propertyDescriptor) {
		name = (String)propertyDescriptor.getPropertyValue("name");
		label = (String)propertyDescriptor.getPropertyValue("label");
		datatype = (String)propertyDescriptor.getPropertyValue("datatype");
		selectable = (Boolean)propertyDescriptor.getPropertyValue("selectable");
		queryable = (Boolean)propertyDescriptor.getPropertyValue("queryable");
		required = (Boolean)propertyDescriptor.getPropertyValue("required");
		systemProperty = (Boolean)propertyDescriptor.getPropertyValue("systemProperty");
		nullable = (Boolean)propertyDescriptor.getPropertyValue("nullable");
		readOnly = (Boolean)propertyDescriptor.getPropertyValue("readOnly");
		allowsMultipleValues = (Boolean)propertyDescriptor.getPropertyValue("allowsMultipleValues");
		TWObject o = (TWObject)propertyDescriptor.getPropertyValue("supportedOperators");
		// The operators are copied element by element into an array owned by this object, so later
		// changes to the descriptor do not affect it.
		int n = o.getArraySize();
		supportedOperators = new String[n];
		for (int i = 0; i < n; ++i) {
			supportedOperators[i] = (String)o.getArrayData(i);
		}
	}

	/**
	 * Retrieves the name of this property.
	 * @return the name of this property. 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Retrieves the user-displayable label for this property.
	 * @return the user-displayable label for this property. 
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Retrieves the datatype of this property.
	 * @return the datatype of this property. 
	 */
	public String getDatatype() {
		return datatype;
	}

	/**
	 * Retrieves the names of the operators supported for this property.
	 * @return the names of operators supported for this property. 
	 */
	public String[] getSupportedOperators() {
		// Returns the internal array itself, so writes by a caller change this property's state.
		return supportedOperators;
	}

	/**
	 * Indicates whether this property can be requested in a query.
	 * @return true if this property can be requested in a query.
	 */
	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Indicates whether this property can be used in the qualification part of a query.
	 * @return true if this property can be used in the qualification part of a query.
	 */
	public boolean isQueryable() {
		return queryable;
	}

	/**
	 * Indicates whether this property is required to be set when a RemoteDocument is created.
	 * @return true if this property is required to be set when a RemoteDocument is created.
	 */
	public boolean isRequired() {
		return required;
	}
	
	/**
	 * Indicates whether this property is a system-supplied property.
	 * @return true if this property is a system-supplied property.
	 */
	public boolean isSystemProperty() {
		return systemProperty;
	}
	
	/**
	 * Indicates whether the value of this property can be null.
	 * @return true if the value of this property can be null.
	 */
	public boolean isNullable() {
		return nullable;
	}
	
	/**
	 * Indicates whether this property is read-only.
	 * @return true if this property is read-only.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	
	/**
	 * Indicates whether this property is multi-valued.
	 * @return true if this property is multi-valued.
	 */
	public boolean isAllowsMultipleValues() {
		return allowsMultipleValues;
	}

	@Override
	public String toString() {
		// The superclass is Object, so the output starts with the class name and hash code.
		final StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" name = ").append(name);
		sb.append(", label = ").append(label);
		sb.append(", datatype = ").append(datatype);
		sb.append(", selectable = ").append(selectable);
		sb.append(", queryable = ").append(queryable);
		sb.append(", required = ").append(required);
		sb.append(", systemProperty = ").append(systemProperty);
		sb.append(", nullable = ").append(nullable);
		sb.append(", readOnly = ").append(readOnly);
		sb.append(", allowsMultipleValues = ").append(allowsMultipleValues);
		sb.append(", supportedOperators = [");
		// Operators are comma-separated, for example "supportedOperators = [=, <]", and "[]" when
		// there are none.
		for (int i = 0; i < supportedOperators.length; ++i) {
			if (i > 0) sb.append(", ");
			sb.append(supportedOperators[i]);
		}
		sb.append("]");
		return sb.toString();
	}
}
