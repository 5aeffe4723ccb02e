package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * A property of an XSD type of a WSDL: its name and the name of its type.
 */
public class TWTypePropertyData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private QName xsdType;

	public TWTypePropertyData(String name, QName xsdType) {
		this.name = name;
		this.xsdType = xsdType;
	}

	public QName getXsdType() {
		return xsdType;
	}

	public Element toXMLElement() {
		return new Element("TWTypePropertyData").setAttribute("name", name).setAttribute("xsdType", xsdType.toString());
	}
}
