package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.Collection;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * An XSD type of a WSDL: its name, the name of the global element declared with it (if any), whether
 * it is simple, the item type when it is an array, and its properties.
 */
public class TWTypeData implements Serializable {
	private static final long serialVersionUID = 1L;

	private QName name;
	private QName elementName;
	private boolean simpleType;
	private QName arrayType;
	private Collection<TWTypePropertyData> properties;

	/**
	 * @param elementName  null unless the type is that of a global element
	 * @param arrayType    the item type of an array type, else null
	 * @param properties   null for a simple type
	 */
	public TWTypeData(QName name, QName elementName, boolean simpleType, QName arrayType,
			Collection<TWTypePropertyData> properties) {
		this.name = name;
		this.elementName = elementName;
		this.simpleType = simpleType;
		this.arrayType = arrayType;
		this.properties = properties;
	}

	public QName getName() {
		return name;
	}

	public boolean isElement() {
		return elementName != null;
	}

	public QName getElementName() {
		return elementName;
	}

	public boolean isSimpleType() {
		return simpleType;
	}

	public QName getArrayType() {
		return arrayType;
	}

	public Collection<TWTypePropertyData> getProperties() {
		return properties;
	}

	/**
	 * Returns as XML: an element named after the class, with the names as attributes and a child
	 * per property.
	 */
	public Element toXMLElement() {
		Element result = new Element("TWTypeData").setAttribute("name", name.toString());
		if (elementName != null) result.setAttribute("elementName", elementName.toString());
		result.setAttribute("simpleType", String.valueOf(simpleType));
		if (arrayType != null) result.setAttribute("arrayType", arrayType.toString());
		if (properties != null) {
			for (TWTypePropertyData property : properties) {
				result.addContent(property.toXMLElement());
			}
		}
		return result;
	}
}
