/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Types;
import org.eclipse.wst.wsdl.WSDLFactory;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;
import org.eclipse.wst.wsdl.internal.util.WSDLModelLocator;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A WSDL 1.1 document as a resource: its root is a Definition holding the types (each inline
 * schema an XSDSchema), messages and port types in document order. Streams come through the
 * resource set's URIConverter; imported WSDL documents are located through a WSDLModelLocator
 * adapter of the resource set when there is one.
 */
public class WSDLResourceImpl extends ResourceImpl {

	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	public WSDLResourceImpl(URI uri) {
		super(uri);
	}

	@Override
	protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		WSDLParser parser = new WSDLParser(options);
		InputSource source = new InputSource(inputStream);
		if (getURI() != null) {
			source.setSystemId(getURI().toString());
		}
		try {
			parser.parse(source);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
		build(parser.getDocument().getDocumentElement());
	}

	private void build(Element root) {
		WSDLFactory factory = WSDLFactory.eINSTANCE;
		Definition definition = factory.createDefinition();
		getContents().add(definition);
		String tns = root.getAttribute("targetNamespace");
		definition.setTargetNamespace(tns);
		if (root.hasAttribute("name")) {
			definition.setQName(new QName(tns, root.getAttribute("name")));
		}
		List<Definition> imported = new ArrayList<Definition>();
		List<Object[]> ioMessages = new ArrayList<Object[]>();
		// Only import, types, message and portType children are read here, so binding, service and
		// documentation elements are skipped, unlike the Eclipse WST WSDL model, which also builds
		// bindings and services from a WSDL document.
		for (Element child : children(root, WSDL_NS, null)) {
			String name = child.getLocalName();
			if ("import".equals(name)) {
				Definition other = importDefinition(child.getAttribute("namespace"), child.getAttribute("location"));
				if (other != null) {
					imported.add(other);
				}
			} else if ("types".equals(name)) {
				Types types = factory.createTypes();
				definition.setETypes(types);
				for (Element schemaElement : children(child, XSD_NS, "schema")) {
					XSDSchemaExtensibilityElement extensibilityElement = factory.createXSDSchemaExtensibilityElement();
					extensibilityElement.setEnclosingDefinition(definition);
					types.getEExtensibilityElements().add(extensibilityElement);
					createSchema(extensibilityElement, schemaElement);
				}
			} else if ("message".equals(name)) {
				Message message = factory.createMessage();
				message.setQName(new QName(tns, child.getAttribute("name")));
				for (Element partElement : children(child, WSDL_NS, "part")) {
					Part part = factory.createPart();
					part.setName(partElement.getAttribute("name"));
					part.setElementName(qName(partElement, "element"));
					part.setTypeName(qName(partElement, "type"));
					message.getEParts().add(part);
				}
				definition.getEMessages().add(message);
			} else if ("portType".equals(name)) {
				PortType portType = factory.createPortType();
				portType.setQName(new QName(tns, child.getAttribute("name")));
				definition.getEPortTypes().add(portType);
				for (Element operationElement : children(child, WSDL_NS, "operation")) {
					Operation operation = factory.createOperation();
					operation.setName(operationElement.getAttribute("name"));
					portType.getEOperations().add(operation);
					for (Element io : children(operationElement, WSDL_NS, null)) {
						if ("input".equals(io.getLocalName())) {
							Input input = factory.createInput();
							input.setName(io.hasAttribute("name") ? io.getAttribute("name") : null);
							operation.setEInput(input);
							ioMessages.add(new Object[] { input, qName(io, "message") });
						} else if ("output".equals(io.getLocalName())) {
							Output output = factory.createOutput();
							output.setName(io.hasAttribute("name") ? io.getAttribute("name") : null);
							operation.setEOutput(output);
							ioMessages.add(new Object[] { output, qName(io, "message") });
						}
					}
				}
			}
		}
		for (Object[] io : ioMessages) {
			Message message = findMessage(definition, imported, (QName) io[1]);
			if (io[0] instanceof Input) {
				((Input) io[0]).setEMessage(message);
			} else {
				((Output) io[0]).setEMessage(message);
			}
		}
		for (Message message : definition.getEMessages()) {
			for (Part part : message.getEParts()) {
				if (part.getElementName() != null) {
					part.setElementDeclaration(findElement(definition, imported, part.getElementName()));
				}
			}
		}
	}

	/**
	 * The schema keeps its DOM element and is read once it sits in this resource. The namespace
	 * declarations it inherits from the WSDL are copied onto it, and its location is the WSDL's,
	 * so relative imports resolve from there.
	 */
	private void createSchema(XSDSchemaExtensibilityElement extensibilityElement, Element schemaElement) {
		for (Node n = schemaElement.getParentNode(); n instanceof Element; n = n.getParentNode()) {
			NamedNodeMap attributes = n.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr attr = (Attr) attributes.item(i);
				if (XMLNS_NS.equals(attr.getNamespaceURI()) && !schemaElement.hasAttributeNS(XMLNS_NS, attr.getLocalName())) {
					schemaElement.setAttributeNS(XMLNS_NS, attr.getName(), attr.getValue());
				}
			}
		}
		XSDSchema schema = XSDFactory.eINSTANCE.createXSDSchema();
		if (getURI() != null) {
			schema.setSchemaLocation(getURI().toString());
		}
		extensibilityElement.setSchema(schema);
		schema.setElement(schemaElement);
	}

	private Definition importDefinition(String namespace, String location) {
		if (location == null || location.length() == 0 || getResourceSet() == null) {
			return null;
		}
		ResourceSet resourceSet = getResourceSet();
		String base = getURI() == null ? null : getURI().toString();
		WSDLModelLocator locator = (WSDLModelLocator) EcoreUtil.getRegisteredAdapter(this, WSDLModelLocator.class);
		String resolved = locator != null ? locator.resolveURI(base, namespace, location) : null;
		URI uri = resolved != null ? URI.createURI(resolved) : URI.createURI(location);
		if (resolved == null && uri.isRelative() && getURI() != null) {
			uri = uri.resolve(getURI());
		}
		Resource resource = resourceSet.getResource(uri, true);
		return resource.getContents().isEmpty() ? null : (Definition) resource.getContents().get(0);
	}

	private static Message findMessage(Definition definition, List<Definition> imported, QName name) {
		Message message = (Message) definition.getMessage(name);
		for (int i = 0; message == null && i < imported.size(); i++) {
			message = (Message) imported.get(i).getMessage(name);
		}
		return message;
	}

	/**
	 * The first schema of this definition or an imported one that declares the element (directly
	 * or through its own imports).
	 */
	private static XSDElementDeclaration findElement(Definition definition, List<Definition> imported, QName name) {
		List<Definition> definitions = new ArrayList<Definition>();
		definitions.add(definition);
		definitions.addAll(imported);
		XSDElementDeclaration unresolved = null;
		for (Definition d : definitions) {
			if (d.getETypes() == null) {
				continue;
			}
			for (XSDSchemaExtensibilityElement element : d.getETypes().getEExtensibilityElements()) {
				XSDSchema schema = element.getSchema();
				if (schema == null) {
					continue;
				}
				XSDElementDeclaration declaration = schema.resolveElementDeclaration(name.getNamespaceURI(), name.getLocalPart());
				if (declaration.eContainer() != null) {
					return declaration;
				}
				unresolved = declaration;
			}
		}
		return unresolved;
	}

	private static QName qName(Element element, String attribute) {
		if (!element.hasAttribute(attribute)) {
			return null;
		}
		String value = element.getAttribute(attribute).trim();
		int colon = value.indexOf(':');
		String prefix = colon < 0 ? null : value.substring(0, colon);
		String namespace = element.lookupNamespaceURI(prefix);
		return new QName(namespace == null ? "" : namespace, value.substring(colon + 1));
	}

	private static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && namespace.equals(n.getNamespaceURI())
					&& (localName == null || localName.equals(n.getLocalName()))) {
				result.add((Element) n);
			}
		}
		return result;
	}
}
