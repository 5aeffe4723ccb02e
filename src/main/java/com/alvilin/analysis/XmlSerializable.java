package com.alvilin.analysis;

import java.util.List;

import org.jdom.Element;

/**
 * A value that writes itself as XML, for the queries sent to the analysis services.
 */
public interface XmlSerializable {

    /**
     * Writes the value's attributes and children into the given element.
     */
    void toXML(Element element);

    /**
     * Adds serializable values to an element.
     */
    final class Helper {

        private Helper() {
        }

        /**
         * Adds a child of the given name holding the value; nothing for a null value.
         */
        public static void addChildElement(Element parent, XmlSerializable value, String name) {
            if (value != null) {
                Element child = new Element(name);
                value.toXML(child);
                parent.addContent(child);
            }
        }

        /**
         * Adds a child of the given name with an "item" child per value, whose "class" attribute
         * names the value's class; a value that is not XmlSerializable is written as text.
         */
        public static void addChildList(Element parent, List<?> values, String name) {
            Element list = new Element(name);
            if (values != null) {
                for (Object value : values) {
                    Element item = new Element("item").setAttribute("class", value.getClass().getName());
                    if (value instanceof XmlSerializable) {
                        ((XmlSerializable) value).toXML(item);
                    } else {
                        item.setText(String.valueOf(value));
                    }
                    list.addContent(item);
                }
            }
            parent.addContent(list);
        }
    }
}
