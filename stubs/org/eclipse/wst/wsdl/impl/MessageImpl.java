/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Part;

public class MessageImpl extends WSDLElementImpl implements Message {

	private static final long serialVersionUID = 1L;

	private boolean undefined;

	public MessageImpl(EClass eClass) {
		super(eClass);
	}

	public EList<Part> getEParts() {
		return list("eParts");
	}

	public void setQName(QName value) {
		set("qName", value);
	}

	public QName getQName() {
		return (QName) get("qName");
	}

	/**
	 * Appends even when a part of the same name is already there, so getPart then gives the first
	 * of them and getParts the last; wsdl4j's message keys its parts by name.
	 */
	public void addPart(javax.wsdl.Part part) {
		getEParts().add((Part) part);
	}

	public javax.wsdl.Part getPart(String name) {
		for (Part part : getEParts()) {
			if (name.equals(part.getName())) {
				return part;
			}
		}
		return null;
	}

	public javax.wsdl.Part removePart(String name) {
		javax.wsdl.Part part = getPart(name);
		getEParts().remove(part);
		return part;
	}

	/**
	 * The parts by name, in document order.
	 */
	public Map getParts() {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		for (Part part : getEParts()) {
			parts.put(part.getName(), part);
		}
		return parts;
	}

	public List getOrderedParts(List partOrder) {
		if (partOrder == null) {
			return new ArrayList<Part>(getEParts());
		}
		List<javax.wsdl.Part> parts = new ArrayList<javax.wsdl.Part>();
		for (Object name : partOrder) {
			javax.wsdl.Part part = getPart((String) name);
			if (part != null) {
				parts.add(part);
			}
		}
		return parts;
	}

	public void setUndefined(boolean value) {
		undefined = value;
	}

	public boolean isUndefined() {
		return undefined;
	}
}
