package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMContainer;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.jdom.Element;

/**
 * An Axiom based implementation of AbstractXMLSerializer.
 */
public class AxiomXMLSerializer extends AbstractXMLSerializer<OMElement,OMAttribute,OMNamespace> {

  /** The factory used to create elements, attributes and namespaces.  */
  private final OMFactory factory = OMAbstractFactory.getOMFactory();
  
  /**
   * Set of (full qualified) property names for which we want XSI type substitution even
   * if the declared type of the bo property matches registered type of the value.
   */
  private Set<QName> typeSubstitution = null;

  /** Indicates whether we're serializing for BPM WS or SOAP. */
  private boolean bpmWSEngine = false;
  
  /**
   * Map of namespaceURI -> boolean indicating which namespaces are qualified.
   */
  private Map<String,Boolean> elementFormQualifyMap = null;
  
  /**
   * Creates a serializer to produce XML conforming to the (WLE) schemas for 
   * the specified TWClasses.
   * 
   * @param context the versioning context
   * @param twClasses the TWClasses for which XML is being generated
   */
  public AxiomXMLSerializer(VersioningContext context, Collection<TWClass> twClasses) throws AlraNoException {
    super(context, twClasses);
  }

  /**
   * Creates a serializer to produce XML conforming to the (WLE) schema for 
   * the specified namespace.
   * 
   * @param context the versioning context
   * @param namespace the namespace for which XML is being generated
   */
  public AxiomXMLSerializer(VersioningContext context, String namespace) throws AlraNoException {
    super(context, namespace);
  }

  /**
   * Creates a serializer to produce XML conforming to the (WLE) schemas for 
   * the WLE namespaces.
   * 
   * @param context the versioning context
   */
  public AxiomXMLSerializer(VersioningContext context) throws AlraNoException {
    super(context);
  }

  /**
   * Creates a serializer that relies on the specified type context to get 
   * expected types for properties.
   * 
   * @param typeContext an XMLTypeDescriptorContext
   * @param context the versioning context
   */
  public AxiomXMLSerializer(XMLTypeDescriptorContext typeContext, VersioningContext context) {
    super(typeContext, context);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected OMNamespace createNamespace(String prefix, String uri) {
    // Axiom takes the URI first, the reverse of this method's parameter order.
    return factory.createOMNamespace(uri, prefix);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getPrefix(OMNamespace namespace) {
    // Null-tolerant: no namespace gives a null prefix. getURI below works the same way.
    return namespace == null ? null : namespace.getPrefix();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getURI(OMNamespace namespace) {
    return namespace == null ? null : namespace.getNamespaceURI();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected OMAttribute createAttribute(OMNamespace namespace, String name, String value) {
    // Axiom's argument order is name, namespace, value.
    return factory.createOMAttribute(name, namespace, value);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected OMNamespace getAttributeNamespace(OMAttribute attribute) {
    return attribute.getNamespace();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getAttributeName(OMAttribute attribute) {
    return attribute.getLocalName();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getAttributeValue(OMAttribute attribute) {
    return attribute.getAttributeValue();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected OMElement createElement(OMNamespace namespace, String name) {
    return factory.createOMElement(name, namespace);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected OMElement createElement(OMNamespace namespace, String name, OMElement parent) {
    // The element is created detached, then appended as the parent's last child.
    OMElement om = factory.createOMElement(name, namespace);
    parent.addChild(om);
    return om;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getName(OMElement element) {
    return element.getLocalName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setNamespace(OMElement element, OMNamespace namespace) {
    element.setNamespace(namespace);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected OMNamespace getNamespace(OMElement element) {
    return element.getNamespace();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void addNamespaceDeclaration(OMElement element, OMNamespace namespace) {
    element.declareNamespace(namespace);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Iterable<OMNamespace> getNamespaceDeclarations(final OMElement element) {
    // Wraps the Axiom iterator so the base class can use for-each. Each iterator() call asks the
    // element again, so the Iterable can be traversed more than once. The same applies to children
    // and attributes below.
    return new Iterable<OMNamespace>() {
      @Override
      public Iterator<OMNamespace> iterator() {
        return element.getAllDeclaredNamespaces();
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void addChildElement(OMElement parent, OMElement child) {
    parent.addChild(child);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected Iterable<OMElement> getChildElements(final OMElement parent) {
    return new Iterable<OMElement>() {
      @Override
      public Iterator<OMElement> iterator() {
        return parent.getChildElements();
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected OMElement getChildElement(OMElement element, OMNamespace namespace, String name) {
    // A null namespace matches only a child with no namespace. QName equality ignores the prefix,
    // so only the URI and local name must match. getAttribute below builds its key the same way.
    QName qname = namespace == null ? new QName(name) : new QName(namespace.getNamespaceURI(), name, namespace.getPrefix());
    return element.getFirstChildWithName(qname);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected OMElement getParent(OMElement element) {
    OMContainer parent = element.getParent();
    // The root's parent is the document, not an element. That case and a detached element both
    // give null.
    return parent instanceof OMElement ? (OMElement)parent : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void addAttribute(OMElement element, OMAttribute attribute) {
    element.addAttribute(attribute);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Iterable<OMAttribute> getAttributes(final OMElement element) {
    return new Iterable<OMAttribute>() {
      @Override
      public Iterator<OMAttribute> iterator() {
        return element.getAllAttributes();
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Element toJDOM(OMElement element) {
    try {
      StringWriter stringWriter = new StringWriter();
      // serializeAndConsume may consume the element's pending input, so the Axiom element should
      // not be relied on after this conversion.
      element.serializeAndConsume(stringWriter);
      return XMLUtilities.stringToElement(stringWriter.toString());
    } catch (Exception e) {
      // Failures surface unchecked because the overridden signature declares no checked
      // exceptions; fromJDOM does the same.
      throw new RuntimeException(e);
    }
  }

  @Override
  protected OMElement fromJDOM(Element element) {
    try {
      String xmlAsString = XMLUtilities.getXMLAsString(element);
      // The bytes are UTF-8, and an XML parser assumes UTF-8 when there is no encoding
      // declaration, so the two agree.
      byte[] bytes = xmlAsString.getBytes("UTF-8");
      StAXOMBuilder builder = new StAXOMBuilder(new ByteArrayInputStream(bytes));
      return builder.getDocumentElement();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  protected OMAttribute getAttribute(OMElement element, OMNamespace namespace, String name) {
    QName qname = namespace == null ? new QName(name) : new QName(namespace.getNamespaceURI(), name, namespace.getPrefix());
    return element.getAttribute(qname);
  }
  
  @Override
  protected void setText(OMElement element, String text) {
    element.setText(text);
  }

  @Override
  protected String getText(OMElement element) {
    return element.getText();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isTypeSubstitution(OMElement parentElement, String propertyName) {
    // With no configured set, every property gets type substitution; with a set, only the listed
    // names do.
    if (typeSubstitution == null) {
      return true;
    }
    
    QName name = null;
    if (parentElement != null && parentElement.getNamespace() != null) {
      // The lookup key is the parent's namespace URI plus the property name. With no parent, or a
      // parent without a namespace, the key is a no-namespace QName.
      name = new QName(parentElement.getNamespace().getNamespaceURI(), propertyName);
    } else {
      name = new QName("", propertyName);
    }
    return typeSubstitution.contains(name);
  }

  public void setTypeSubstitution(Set<QName> typeSubstitution) {
    this.typeSubstitution = typeSubstitution;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isBpmWSEngine() {
    return bpmWSEngine;
  }

  public void setBpmWSEngine(boolean bpmWSEngine) {
    this.bpmWSEngine = bpmWSEngine;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean isQualified(String namespace) {
    // No map, or a namespace absent from it, means unqualified.
    if (elementFormQualifyMap == null) {
      return false;
    }
    
    Boolean b = elementFormQualifyMap.get(namespace);
    if (b == null) {
      return false;
    }

    // Auto-unboxed; a null entry has already been handled above.
    return b;
  }

  public void setElementFormQualifyMap(Map<String,Boolean> elementFormQualifyMap) {
    this.elementFormQualifyMap = elementFormQualifyMap;
  }
}
