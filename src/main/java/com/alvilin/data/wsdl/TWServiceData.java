package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * A service of a WSDL.
 */
public class TWServiceData implements Serializable {
	private static final long serialVersionUID = 1L;

	private QName name;

	public TWServiceData(QName name) {
		this.name = name;
	}

	public QName getName() {
		return name;
	}

	/**
	 * Returns as XML: an element named after the class, with the service name as attribute.
	 */
	public Element toXMLElement() {
		return new Element("TWServiceData").setAttribute("name", name.toString());
	}
}
