/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Fault;
import javax.wsdl.OperationType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;

public class OperationImpl extends WSDLElementImpl implements Operation {

	private static final long serialVersionUID = 1L;

	/**
	 * Faults, style, parameter ordering and the undefined flag are plain fields, not EMF features,
	 * so EMF saving and copying skip them; WST's operation holds its faults in an EMF list.
	 */
	private final Map<String, Fault> faults = new LinkedHashMap<String, Fault>();
	private OperationType style;
	private List parameterOrdering;
	private boolean undefined;

	public OperationImpl(EClass eClass) {
		super(eClass);
	}

	public Input getEInput() {
		return (Input) get("eInput");
	}

	public void setEInput(Input value) {
		set("eInput", value);
	}

	public Output getEOutput() {
		return (Output) get("eOutput");
	}

	public void setEOutput(Output value) {
		set("eOutput", value);
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setInput(javax.wsdl.Input value) {
		setEInput((Input) value);
	}

	public javax.wsdl.Input getInput() {
		return getEInput();
	}

	public void setOutput(javax.wsdl.Output value) {
		setEOutput((Output) value);
	}

	public javax.wsdl.Output getOutput() {
		return getEOutput();
	}

	public void addFault(Fault fault) {
		faults.put(fault.getName(), fault);
	}

	public Fault getFault(String name) {
		return faults.get(name);
	}

	public Fault removeFault(String name) {
		return faults.remove(name);
	}

	public Map getFaults() {
		return faults;
	}

	public void setStyle(OperationType value) {
		style = value;
	}

	public OperationType getStyle() {
		return style;
	}

	public void setParameterOrdering(List value) {
		parameterOrdering = value;
	}

	public List getParameterOrdering() {
		return parameterOrdering;
	}

	public void setUndefined(boolean value) {
		undefined = value;
	}

	public boolean isUndefined() {
		return undefined;
	}
}
