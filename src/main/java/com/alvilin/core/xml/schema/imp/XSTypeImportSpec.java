package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * Specification of individual global XML Schema type to be mapped in TW model.
 * Contains TW name for this type.  
 * 
 * @see XSImporter
 */
public class XSTypeImportSpec implements Serializable 
{	
	/**
	 * Operation supported for individual type spec.
	 */
	public enum Operation  implements Serializable{
		/**
		 * AUTO is the default for a new spec, so an unset operation means auto-detection.
		 */
		AUTO,		// auto-detected operation 
		CREATE,		// create TW type 
		UPDATE,		// update TW type
		EXCLUDE;	// exclude and reuse TW type
	}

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
	 * Desired name for corresponding TW class that will reflect XML Schema type.
	 * In case of explicit operation specification (create, update or exclude)
	 * it is TW class name to be created, provided or excluded depending on operation being applied.
	 * Optional. Generated if unspecified and operation is 'create' and type is not excluded.
	 */
	private String twTypeName;
	
	/**
	 * Operation specification to be applied for the 
	 * specified XML Schema type during import to TW model.
	 * Auto, Create, Update or Exclude.
	 * Default operation specification is Auto and causes import algorithm 
	 * to guess what operation should be applied based on 
	 * matching XML Schema type to an existing TW class.
	 * Explicit operation spec and missing twTypeName results in automatic type name generation.
	 * Optional.
	 */
	private Operation operation = Operation.AUTO;
		
	/**
	 * Unlike operation, this has no default and stays null until set.
	 */
	private XSImportSpec.ExclusionRule exclusionRule; 
	
	public Operation getOperation() {
		return operation;
	}
	/**
	 * Nothing here rejects null, so a null operation would replace the AUTO default.
	 */
	public void setOperation(Operation operation) {
		this.operation = operation;
	}
	public String getTWTypeName() {
		return twTypeName;
	}
	public void setTWTypeName(String twTypeName) {
		// Optional. Per the field comment, a missing name is generated for explicit operations.
		this.twTypeName = twTypeName;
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

	public XSImportSpec.ExclusionRule getExclusionRule() {
		return exclusionRule;
	}

	public void setExclusionRule(XSImportSpec.ExclusionRule exclusionRule) {
		this.exclusionRule = exclusionRule;
	}
}
