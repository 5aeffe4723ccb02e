/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.wst.wsdl.WSDLElement;

/**
 * The wsdl4j element members (documentation, extension attributes and elements) kept in plain
 * fields, plus access to the EMF features by name.
 */
public class WSDLElementImpl extends DynamicEObjectImpl implements WSDLElement {

	private static final long serialVersionUID = 1L;

	private org.w3c.dom.Element documentationElement;
	private final Map<QName, Object> extensionAttributes = new LinkedHashMap<QName, Object>();
	private final List<ExtensibilityElement> extensibilityElements = new ArrayList<ExtensibilityElement>();

	public WSDLElementImpl(EClass eClass) {
		super(eClass);
	}

	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public void setDocumentationElement(org.w3c.dom.Element element) {
		documentationElement = element;
	}

	public org.w3c.dom.Element getDocumentationElement() {
		return documentationElement;
	}

	public void setExtensionAttribute(QName name, Object value) {
		if (value == null) {
			extensionAttributes.remove(name);
		} else {
			extensionAttributes.put(name, value);
		}
	}

	public Object getExtensionAttribute(QName name) {
		return extensionAttributes.get(name);
	}

	public Map getExtensionAttributes() {
		return extensionAttributes;
	}

	/**
	 * Always a new empty list in this stub, whereas wsdl4j's element classes list the attribute
	 * names WSDL itself defines for each element.
	 */
	public List getNativeAttributeNames() {
		return new ArrayList<String>();
	}

	public void addExtensibilityElement(ExtensibilityElement element) {
		getExtensibilityElements().add(element);
	}

	public ExtensibilityElement removeExtensibilityElement(ExtensibilityElement element) {
		return getExtensibilityElements().remove(element) ? element : null;
	}

	public List getExtensibilityElements() {
		return extensibilityElements;
	}
}
