/*
 * Link record bound by JAXB. It carries a property list like the nodes do, plus required id, from,
 * to and islink attributes, but it does not extend TJViewNode and so is not in that class's
 * XmlSeeAlso list.
 */
package com.ibm.bpm.diagram.jview.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLink", propOrder = {
    "property"
})
public class TLink {

	protected List<TProperty> property;
	@XmlAttribute(required = true)
	protected String id;
	@XmlAttribute(required = true)
	protected String from;
	@XmlAttribute(required = true)
	protected String to;
	// A primitive boolean, so it always has a value to write and defaults to false when never set.
	@XmlAttribute(required = true)
	protected boolean islink;

	// Created on first call and returned live, like the node property lists.
	public List<TProperty> getProperty() {
		if (property == null) {
			property = new ArrayList<TProperty>();
		}
		return this.property;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String value) {
		this.from = value;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String value) {
		this.to = value;
	}

	public boolean isIslink() {
		return islink;
	}

	public void setIslink(boolean value) {
		this.islink = value;
	}
}
