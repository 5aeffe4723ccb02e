package com.ibm.scaservice.generator;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Base for generators that build JDOM output. Subclasses supply the document namespace and the
 * context that owns the generated documents.
 */
public abstract class AbstractGenerator {

	
	
	protected AbstractGeneratorContext context;
	
	/**
	 * Create element which is child of root with name {@code elementName}
	 * with document namespace.
	 * This method uses {@code getDocumentNS()} to get the document namespace.
	 * @param root - the element to serve as root
	 * @param elementName - the name  for element to be created
	 * @return the new created subelement
	 */
	public Element createElement(Element root,String elementName) {
		// The namespace comes from getDocumentNS() on every call, so the subclass decides it each
		// time.
		Element element = new Element(elementName,this.getDocumentNS());
		root.addContent(element);
		return element;
	}
	
	/**
	 * Create element which is child of root with name {@code elementName}
	 * with a given namespace.
	 * @param root - the element to serve as root
	 * @param elementName - the name  for element to be created
	 * @param namespace -- the namepsace to be used for the new element
	 * @return the new created subelement
	 * @see #createElement(Element, String)
	 */
	public Element createElement(Element root,String elementName, Namespace namespace) {
		Element element = new Element(elementName, namespace);
		root.addContent(element);
		return element;
	}
	
	/**
	 * Create Element and set attributes to it
	 * @param root root element
	 * @param elementName name of the new element
	 * @param namespace namespace of the element
	 * @param attrValuePairs pair of attribute name and value; i.e. String[2]. 
	 * 							parameter can be optional or can be empty array
	 * @return new element with attributes
	 */
	public Element createElement(Element root,String elementName, Namespace namespace, String [] []attrValuePairs) {
		Element element = createElement(root, elementName, namespace);
		// Each pair is {name, value}, and entries past index 1 are ignored. An empty array adds no
		// attributes, a null array throws, and a pair shorter than two throws.
		for(String [] pair: attrValuePairs) {
			element.setAttribute(pair[0],pair[1]);
		}
		return element;
		
	}
	
	/**
	 * Create Element and set attributes to it
	 * with document namespace.
	 * This method uses {@code getDocumentNS()} to get the document namespace.
	 * @param root root element
	 * @param elementName name of the new element
	 * @param attrValuePairs pair of attribute name and value; i.e. String[2]. 
	 * 							parameter can be optional or can be empty array
	 * @return new element with attributes
	 */
	public Element createElement(Element root,String elementName, String [] []attrValuePairs) {
		Element element = createElement(root, elementName, this.getDocumentNS());
		for(String [] pair: attrValuePairs) {
			element.setAttribute(pair[0],pair[1]);
		}
		return element;
		
	}
	
	public void setContext(AbstractGeneratorContext context) {
		this.context = context;
	}
	
	public abstract void generate() throws AlraNoException;
	
	/**
	 * Get document namespace
	 * @return document namespace for generator
	 */
	public abstract Namespace getDocumentNS();
		
	/**
	 * This goes through getContext() rather than the field, so the subclass's context resolves the
	 * name.
	 */
	public String getQualifiedName(Element parent, XMLTypeDescriptor type, QName qname) throws AlraNoException {
		return getContext().getQualifiedName(parent, type, qname);
	}

	/**
	 * Get the context to allow access to 
	 * the base structure. 
	 * @return the generator context
	 */
	public abstract AbstractGeneratorContext getContext();
	
	/**
	 * Declares ns on schema unless an extra declaration with the same URI is already there. Only
	 * URIs are compared, so a second prefix for a known URI is never added. Two null URIs count as
	 * a match.
	 */
	protected void addNamespacePrefix(Element schema, Namespace ns) {
		boolean found = false;
		for (int i=0;i<schema.getAdditionalNamespaces().size();i++) {
			Namespace additionalNamespace = (Namespace)schema.getAdditionalNamespaces().get(i);
			if (additionalNamespace.getURI()==null) {
				if (ns.getURI()==null) {
					found = true;
					break;
				}
			} else if (additionalNamespace.getURI().equals(ns.getURI())) {
				found = true;
				break;
			}
		}

		if (!found)
			schema.addNamespaceDeclaration(ns);
	}

}
