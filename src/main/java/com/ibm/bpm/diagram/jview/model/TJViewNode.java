/*
 * Base of every diagram node type, holding a required id attribute and a list of property
 * children. The milestone transformer fills that list with named values such as width and x.
 */
package com.ibm.bpm.diagram.jview.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The XmlSeeAlso list lets a JAXB context built from this base class also bind each listed
 * subclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tJViewNode", propOrder = {
    "property"
})
@XmlSeeAlso({
    TLane.class,
    TAttachedEvent.class,
    TLabelNode.class,
    TActivity.class,
    TNote.class,
    TGroup.class,
    TStartEvent.class,
    TLaneHeader.class,
    TIntermediateEvent.class,
    TPool.class,
    TGateway.class,
    TEndEvent.class,
    TMilestone.class,
    TAttachedEventHalo.class
})
public class TJViewNode {

	protected List<TProperty> property;
	@XmlAttribute(required = true)
	protected String id;

	// Created on first call and returned live, so helpers append properties directly to the node.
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
}
