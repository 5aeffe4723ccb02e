package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.TWClass;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Result of XML import into TW Model for specified global type.
 * It contains a TW class which corresponds to XML Schema Global Type.
 * If XSC resource ref based scheme is enabled it contains XSC reference 
 * which can be used to access resource data. XSC Refs map to TW externalizable Type property.
 * 
 * @see XSImporter
 */
public class XSTypeImportResult implements Serializable 
{	
	/**
	 * Enum that describes an operation to be PERFORMED for a type.
	 */
	public enum Resolution implements Serializable{
		/**
		 * A result records one of these four operations for its type; the field stays null until
		 * it is set.
		 */
		CREATE,
		UPDATE,
		EXCLUDE,
		PROVIDED
	};	
	
	/**
	 * XML Schema: specified current type is global element or type;
	 */
	private boolean isElement;

	/**
	 * Type name for which this specification applies.
	 * XML Schema global type component name.
	 * Required. 
	 */
	private QName xsTypeName;

	/**
	 * Excluded and RESOLVED in the internal structures types (don't necessary) are descendants of 
	 * {@link XSTypeImportResult}. They can have type equal to the exported type but have different
	 * description and other features. On the other hand, they should have 1-to-1 relationship with other 
	 * objects to properly process updates.
	 *  
	 * TW Class created for specified global XML Schema type or provided for reuse
	 * according to spec {@link #getResolution()}.
	 * Required. 
	 */
	private TWClass twClass; 
	
	/**
	 * XSC resource descriptor. Cell, ResourceType, UUID, VersionID tuple.
	 * Assigned by XSC component to XS schema resource.
	 * When specified, then instead of XS Schema, XSC and supplied external types can be used 
	 * to generate SBOs.
	 */
	private String xscRef;
	
	/**
	 * Stores details about the internal import operation (for updating an existing 
	 * or creating new type)
	 */
	private Resolution resolution;
	
	public Resolution getResolution()
	{
		return resolution;
	}

	public void setResolution(Resolution resolution)
	{
		this.resolution = resolution;
	}

	public TWClass getTWClass() {
		return twClass;
	}
	public void setTWClass(TWClass twClass) {
		this.twClass = twClass;
	}
	public QName getXSTypeName() {
		return xsTypeName;
	}
	public void setXSTypeName(QName xsTypeName) {
		this.xsTypeName = xsTypeName;
	}
	public boolean isElement() {
		return isElement;
	}
	public void setElement(boolean isElement) {
		this.isElement = isElement;
	}
	public String getXSCRef() {
		return xscRef;
	}
	public void setXSCRef(String xscRef) {
		this.xscRef = xscRef;
	}

	@Override
	public String toString() 
	{
		// 500 is only an initial capacity; the buffer grows if the names are longer.
		StringBuffer b = new StringBuffer(500);
		
		b.append("XSTypeImportResult");
		b.append("[");
		
		b.append(xsTypeName).append(", ");
		// twClass must be non-null or toString throws. An unset name or reference prints as
		// "null". Example: "XSTypeImportResult[{urn:a}Order, Order, null, ]", including the
		// trailing ", " before ']'.
		b.append(twClass.getName()).append(", ");
		b.append(xscRef).append(", ");
		
		b.append("]");
		
		return b.toString();
	}
}
