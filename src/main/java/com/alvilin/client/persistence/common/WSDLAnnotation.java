/*
 * Annotation for processes that carries a WSDL namespace, a port type name and an operation name.
 * Each setter fires a property change named by the matching tag constant. getPropertyValue and
 * getPropertyNames expose the same three names on top of those of the superclass, so the tag
 * strings serve both as XML element names and as property names. Equality compares only these
 * three fields.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.annotation.TWAnnotationImpl;

import java.util.Collection;

public class WSDLAnnotation extends TWAnnotationImpl {

	private static final long serialVersionUID = 4409942735187583029L;

	/**
	 * The fully qualified class name is the type key used in the XML type attribute and in the
	 * handler registry, so renaming or moving the class changes which stored data is recognised.
	 */
	public final static String ANNOTATION_TYPE = WSDLAnnotation.class.getName();
	public final static String TAG_NAMESPACE = "namespace";
	public final static String TAG_PORT_TYPE_NAME = "portTypeName";
	public final static String TAG_OPERATION_NAME = "operationName";
	

	protected String namespace;
	protected String portTypeName;
	protected String operationName;

	
	
	@Override
	public String getAnnotationType() {
		return ANNOTATION_TYPE;
	}

	@Override
	public Class[] getAnnotatedTypes() {
		return new Class[] { TWProcess.class };
	}
	
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		String old = this.namespace;
		this.namespace = namespace;
		firePropertyChange(TAG_NAMESPACE, old, namespace);
	}

	public String getPortTypeName() {
		return portTypeName;
	}

	public void setPortTypeName(String portTypeName) {
		String old = this.portTypeName;
		this.portTypeName = portTypeName;
		firePropertyChange(TAG_PORT_TYPE_NAME, old, portTypeName);
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		String old = this.operationName;
		this.operationName = operationName;
		firePropertyChange(TAG_OPERATION_NAME, old, operationName);
	}
	
	/**
	 * The three tag names are checked first and anything else falls through to the superclass, so
	 * these names take precedence over any superclass property with the same name.
	 */
	public Object getPropertyValue(String property) {
		if (TAG_NAMESPACE.equals(property) ) {
			return getNamespace();
		}
		if (TAG_PORT_TYPE_NAME.equals(property)) {
			return getPortTypeName();
		}
		if (TAG_OPERATION_NAME.equals(property)) {
			return getOperationName();
		}
		return super.getPropertyValue(property);
	}

	public Collection<String> getPropertyNames() {
		Collection<String> list = super.getPropertyNames();
		list.add(TAG_NAMESPACE);
		list.add(TAG_PORT_TYPE_NAME);
		list.add(TAG_OPERATION_NAME);
		return list;
	}

	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		} else if ( this == obj ) {
			return true;
		} else if ( !(obj instanceof WSDLAnnotation) ) {
			return false;
		} else {
			WSDLAnnotation tmpAnnot = (WSDLAnnotation)obj;
			
			// Each field pair counts as equal when both are null or both hold equal strings; for
			// example, null and an empty string differ.
			if ( ( namespace == null ) ^ ( tmpAnnot.namespace == null ) ) {
			/*
			 *if x xor y == true, then either x or y is true and
			 *the other is false, so in this case, they're not equal, so
			 *return false. 
			 */
				return false;
			} else if ( namespace != null && !namespace.equals(tmpAnnot.namespace) ) {
				return false;
			}
			
			if ( ( portTypeName == null ) ^ ( tmpAnnot.portTypeName == null ) ) {
				return false;
			} else if ( portTypeName != null && !portTypeName.equals(tmpAnnot.portTypeName) ) {
				return false;
			}

			if ( ( operationName == null ) ^ ( tmpAnnot.operationName == null ) ) {
				return false;
			} else if ( operationName != null && !operationName.equals(tmpAnnot.operationName) ) {
				return false;
			}
			
			return true;
		}
	}
}
