/*
 * Binds the generic XML serializer to JDOM by supplying Element, Attribute and Namespace as its
 * node, attribute and namespace types. The constructors and serialize/deserialize pass straight to
 * AbstractXMLSerializer. The remaining methods are thin adapters that the base class calls to
 * create, link, search and read JDOM nodes. Because the node type already is JDOM's Element,
 * toJDOM and fromJDOM only clone. isQualified reports false whatever namespace it is given.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

public class XMLSerializer extends AbstractXMLSerializer<Element, Attribute, Namespace> {



    public XMLSerializer(VersioningContext versioningContext, Collection<TWClass> twClasses) throws AlraNoException {
        super(versioningContext, twClasses);
    }



    public XMLSerializer(VersioningContext versioningContext, String namespace) throws AlraNoException {
        super(versioningContext, namespace);
    }



    public XMLSerializer(VersioningContext versioningContext) throws AlraNoException {
        super(versioningContext);
    }



    public XMLSerializer(XMLTypeDescriptorContext typeContext, VersioningContext versioningContext) {
        super(typeContext, versioningContext);
    }



    @Override
    public Element serialize(Object obj, TWClass twClass, boolean isArray, Element parentElement) throws AlraNoException {
        // Delegates unchanged; the override only restates the method with JDOM types.
        return super.serialize(obj, twClass, isArray, parentElement);
    }


    @Override
    public Object deserialize(Element xmlElement, TWClass twClass, boolean isArray) throws AlraNoException {
        return super.deserialize(xmlElement, twClass, isArray);
    }



    @Override
    protected Namespace createNamespace(String prefix, String uri) {
        return Namespace.getNamespace(prefix, uri);
    }



    @Override
    protected String getPrefix(Namespace namespace) {
        // A null namespace yields a null prefix instead of a NullPointerException; getURI below
        // behaves the same way.
        return namespace == null ? null : namespace.getPrefix();
    }



    @Override
    protected String getURI(Namespace namespace) {
        return namespace == null ? null : namespace.getURI();
    }



    @Override
    protected Attribute createAttribute(Namespace namespace, String name, String value) {
        // JDOM's constructor takes name, value, namespace, which differs from this method's
        // parameter order.
        return new Attribute(name, value, namespace);
    }



    @Override
    protected Namespace getAttributeNamespace(Attribute attribute) {
        return attribute.getNamespace();
    }



    @Override
    protected String getAttributeName(Attribute attribute) {
        return attribute.getName();
    }



    @Override
    protected String getAttributeValue(Attribute attribute) {
        return attribute.getValue();
    }



    @Override
    protected Element createElement(Namespace namespace, String elementName) {
        return new Element(elementName, namespace);
    }



    @Override
    protected String getName(Element element) {
        return element.getName();
    }



    @Override
    protected void setNamespace(Element element, Namespace namespace) {
        element.setNamespace(namespace);
    }



    @Override
    protected Namespace getNamespace(Element element) {
        return element.getNamespace();
    }



    @Override
    protected void addNamespaceDeclaration(Element element, Namespace namespace) {
        element.addNamespaceDeclaration(namespace);
    }



    @Override
    protected Iterable<Namespace> getNamespaceDeclarations(Element element) {
        // JDOM doesn't appear to make element.getNamespacesInScope available,
        // so implementing just the higher level semantics of this method here.

        List<Namespace> ns = element.getAdditionalNamespaces();
        // Capacity is one more than the declarations, leaving room for the element's own
        // namespace, which is appended last. The result therefore includes that namespace even
        // when it is not declared on this element.
        List<Namespace> allNs = new ArrayList<Namespace>(ns.size() + 1);
        allNs.addAll(ns);
        allNs.add(element.getNamespace());
        return allNs;
    }



    @Override
    protected void addChildElement(Element parent, Element child) {
        parent.addContent(child);
    }



    @Override
    protected Iterable<Element> getChildElements(Element parent) {
        return parent.getChildren();
    }



    @Override
    protected Element getChildElement(Element element, Namespace namespace, String name) {
        // With a null namespace, JDOM matches only children that are in no namespace.
        return namespace == null ? element.getChild(name) : element.getChild(name, namespace);
    }



    @Override
    protected Element getParent(Element element) {
        return element.getParentElement();
    }



    @Override
    protected void addAttribute(Element element, Attribute attribute) {
        // JDOM's setAttribute replaces an existing attribute with the same name and namespace
        // instead of adding a duplicate.
        element.setAttribute(attribute);
    }



    @Override
    protected Iterable<Attribute> getAttributes(Element element) {
        return element.getAttributes();
    }



    @Override
    protected Element toJDOM(Element element) {
        // The clone is a detached deep copy, so later changes to the result do not touch the
        // caller's element; fromJDOM below does the same in the other direction.
        return (Element) element.clone();
    }



    @Override
    protected Element fromJDOM(Element element) {
        return (Element) element.clone();
    }



    @Override
    protected Attribute getAttribute(Element element, Namespace namespace, String name) {
        // As with getChildElement, a null namespace restricts the lookup to attributes in no
        // namespace.
        return namespace == null ? element.getAttribute(name) : element.getAttribute(name, namespace);
    }



    @Override
    protected void setText(Element elm, String text) {
        // JDOM's setText replaces all existing content of the element, including child elements.
        elm.setText(text);
    }



    @Override
    protected boolean isQualified(String namespace) {
        // Returns false for every namespace.
        return false;
    }



    @Override
    protected String getText(Element elm) {
        // JDOM returns only the element's direct text content, not text inside child elements, and
        // does not trim it.
        return elm.getText();
    }
}
