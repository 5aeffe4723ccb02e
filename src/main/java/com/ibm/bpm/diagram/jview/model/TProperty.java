/*
 * A JAXB-bound name/value entry whose fields map to the XML attributes name, which is required,
 * and value, which may be absent.
 */
package com.ibm.bpm.diagram.jview.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One name/value entry of a node or link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProperty")
public class TProperty {

	/**
	 * With field access, JAXB reads and writes these fields directly rather than through the
	 * setters.
	 */
	@XmlAttribute(required = true)
	protected String name;
	@XmlAttribute
	protected String value;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
