/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.util;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses a WSDL document into a namespace-aware DOM.
 */
public class WSDLParser {

	private Document document;

	public WSDLParser(Map<?, ?> options) {
	}

	public void parse(InputSource inputSource) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(inputSource);
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a well-formed WSDL document: " + e.getMessage(), e);
		}
	}

	public Document getDocument() {
		return document;
	}
}
