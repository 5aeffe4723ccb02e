/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;

public class PortTypeImpl extends WSDLElementImpl implements PortType {

	private static final long serialVersionUID = 1L;

	private boolean undefined;

	public PortTypeImpl(EClass eClass) {
		super(eClass);
	}

	public EList<Operation> getEOperations() {
		return list("eOperations");
	}

	public void setQName(QName value) {
		set("qName", value);
	}

	public QName getQName() {
		return (QName) get("qName");
	}

	public void addOperation(javax.wsdl.Operation operation) {
		getEOperations().add((Operation) operation);
	}

	/**
	 * The first operation with that name; the input and output names must match when given.
	 */
	public javax.wsdl.Operation getOperation(String name, String inputName, String outputName) {
		for (Operation operation : getEOperations()) {
			if (name.equals(operation.getName())
					&& (inputName == null || (operation.getInput() != null && inputName.equals(operation.getInput().getName())))
					&& (outputName == null || (operation.getOutput() != null && outputName.equals(operation.getOutput().getName())))) {
				return operation;
			}
		}
		return null;
	}

	public List getOperations() {
		return getEOperations();
	}

	public javax.wsdl.Operation removeOperation(String name, String inputName, String outputName) {
		javax.wsdl.Operation operation = getOperation(name, inputName, outputName);
		getEOperations().remove(operation);
		return operation;
	}

	public void setUndefined(boolean value) {
		undefined = value;
	}

	public boolean isUndefined() {
		return undefined;
	}
}
