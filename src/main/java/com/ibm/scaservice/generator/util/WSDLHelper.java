/*
 * Builds an EMF WSDL model (definition, port types, operations, messages, types and schema) by
 * walking a parsed DOM tree and creating a model object for each element it knows. loadWSDL turns
 * a JDOM document into text, and load parses it and starts the walk at the document's children.
 * The handlers share the current definition, operation and types through fields, so an element is
 * only handled correctly after the element it belongs to. The built objects are read back through
 * the getters once loading returns.
 */
package com.ibm.scaservice.generator.util;

import com.ibm.jvm.util.ByteArrayOutputStream;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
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
import org.eclipse.wst.wsdl.util.WSDLParser;
import org.eclipse.wst.wsdl.util.WSDLResourceImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDParser;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WSDLHelper {
	/**
	 * Gets one new WSDL resource at uri for each definitions element met during the walk.
	 */
	ResourceSet resourceSet = null;
	URI uri = null;
	Definition definition = null;
	/**
	 * Port types are kept in the order they are met; handleOperation always attaches to the last
	 * one.
	 */
	List<PortType> portTypes = new ArrayList<PortType>(2);
	List<Message> messages = new ArrayList<Message>(2);
	Part part = null;
	/**
	 * The operation most recently created; handleInput and handleOutput attach to it, so an input
	 * or output element needs an operation element handled before it.
	 */
	Operation operation = null;
	Input input = null;
	Output output = null;
	/**
	 * Each schema element overwrites this, so after loading it holds the last schema that parsed.
	 */
	XSDSchema xsdSchema = null;
	Types types = null;

	public static WSDLHelper loadWSDL(Document document, String uri,
			ResourceSet resourceSet) {
		WSDLHelper helper = new WSDLHelper(uri, resourceSet);
		// The JDOM document is written out as a string and parsed again with the WSDL parser, so
		// the walk runs over a DOM tree.
		helper.load(new InputSource(new StringReader(new XMLOutputter()
				.outputString(document))));

		return helper;
	}

	public WSDLHelper(String uri, ResourceSet resourceSet) {
		this.uri = URI.createURI(uri);
		this.resourceSet = resourceSet;
	}

	public void load(InputSource inputSource) {
		WSDLParser parser = new WSDLParser(Collections.EMPTY_MAP);
		parser.parse(inputSource);

		// The walk starts at the document's children, so a model is built only when the root
		// element's local name is definitions.
		traverse(parser.getDocument().getChildNodes());
	}

	public Definition getDefinition() {
		return definition;
	}

	public List<PortType> getPortTypes() {
		return portTypes;
	}

	public XSDSchema getSchema() {
		return xsdSchema;
	}

	public Types getTypes() {
		return types;
	}

	/**
	 * Elements are matched by local name only, so any namespace or prefix matches. Text nodes have
	 * a null local name and are skipped. Children of an unmatched element are never visited,
	 * because only the handlers recurse. An exception from a handler ends the traversal at every
	 * level and is passed on to the caller.
	 */
	private void traverse(NodeList nodes) {
		try {
			for (int i = 0; (nodes != null) && (i < nodes.getLength()); i++) {
				Node node = nodes.item(i);
				if ("definitions".equals(node.getLocalName()))
					handleDefinitions(node);
				else if ("portType".equals(node.getLocalName()))
					handlePortType(node);
				else if ("input".equals(node.getLocalName()))
					handleInput(node);
				else if ("output".equals(node.getLocalName()))
					handleOutput(node);
				else if ("operation".equals(node.getLocalName()))
					handleOperation(node);
				else if ("types".equals(node.getLocalName()))
					handleTypes(node);
				else if ("schema".equals(node.getLocalName()))
					handleSchema(node);
				else if ("message".equals(node.getLocalName()))
					handleMessage(node);
				else if ("part".equals(node.getLocalName()))
					handlePart(node);
			}
		} catch (Exception e) {
			// Runtime exceptions are rethrown as they are and checked ones are wrapped once, so
			// nested traverse calls pass the same exception up without wrapping it again.
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			throw new RuntimeException(e);
		}
	}

	private void handleDefinitions(Node node) {
		// Every later handler uses the definition field set here, so portType, message and types
		// elements need an enclosing definitions element; without one, definition is still null.
		WSDLResourceImpl res = new WSDLResourceImpl(uri);
		resourceSet.getResources().add(res);

		definition = WSDLFactory.eINSTANCE.createDefinition();
		res.getContents().add(definition);

		traverse(node.getChildNodes());
	}

	private void handlePortType(Node node) {
		PortType portType = WSDLFactory.eINSTANCE.createPortType();
		portTypes.add(portType);

		definition.addPortType(portType);

		traverse(node.getChildNodes());
	}

	/**
	 * The operation is added to the most recently added port type. If no port type has been seen
	 * yet, get(-1) throws, and loading stops with that exception.
	 */
	private void handleOperation(Node node) {
		operation = WSDLFactory.eINSTANCE.createOperation();
		((PortType) portTypes.get(portTypes.size() - 1))
				.addOperation(operation);

		traverse(node.getChildNodes());
	}

	private void handleInput(Node node) {
		input = WSDLFactory.eINSTANCE.createInput();
		// The input is attached to the current operation before its children are visited.
		operation.setEInput(input);

		traverse(node.getChildNodes());

		String msgName = ((Element) node).getAttribute("message");
	}

	private void handleOutput(Node node) {
		// Children are visited first, and only then is the output created and attached to the
		// current operation.
		traverse(node.getChildNodes());

		output = WSDLFactory.eINSTANCE.createOutput();
		operation.setEOutput(output);

		String msgName = ((Element) node).getAttribute("message");
	}

	private void handleMessage(Node node) {
		Message message = WSDLFactory.eINSTANCE.createMessage();
		messages.add(message);

		definition.addMessage(message);

		traverse(node.getChildNodes());
	}

	private void handlePart(Node node) {
		part = WSDLFactory.eINSTANCE.createPart();
	}

	private void handleTypes(Node node) {
		types = WSDLFactory.eINSTANCE.createTypes();
		// handleSchema adds to this types object, so a schema element is only handled under a
		// types element.
		definition.setETypes(types);

		traverse(node.getChildNodes());
	}

	public List<Message> getMessages() {
		return messages;
	}

	private void handleSchema(Node node) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The schema element is serialized to bytes, decoded as UTF-8 and parsed again by
			// XSDParser, which gives a separate XSDSchema model.
			XSDResourceImpl.serialize(baos, (Element) node);
			InputSource inputSource = new InputSource(new StringReader(baos
					.toString("UTF-8")));

			XSDParser parser = new XSDParser(Collections.EMPTY_MAP);
			parser.parse(inputSource);

			xsdSchema = parser.getSchema();
			baos.close();

			XSDSchemaExtensibilityElement eExtensibilityElement = WSDLFactory.eINSTANCE
					.createXSDSchemaExtensibilityElement();
			// The extensibility element refers back to the definition and is added to types before
			// the parsed schema is set on it.
			eExtensibilityElement.setEnclosingDefinition(definition);
			types.getEExtensibilityElements().add(eExtensibilityElement);
			eExtensibilityElement.setSchema(xsdSchema);
		} catch (Exception e) {
			// An exception here is printed and swallowed, so the walk goes on and xsdSchema keeps
			// its earlier value if parsing did not finish.
			e.printStackTrace();
		}
	}

	/**
	 * Uses no helper state and parses a standalone schema document.
	 */
	public static XSDSchema loadSchema(InputSource inputSource) {
		XSDParser parser = new XSDParser(Collections.EMPTY_MAP);
		parser.parse(inputSource);
		return parser.getSchema();
	}
}
