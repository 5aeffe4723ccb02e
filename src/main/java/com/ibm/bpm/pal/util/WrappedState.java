/*
 * Carries either a State or an error code with its message as one serializable result, and the
 * constructor chosen decides which. isErrorState checks only whether an error was given. A
 * Capability can be attached later through its setter, apart from both forms.
 */
package com.ibm.bpm.pal.util;

import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.State;

import java.io.Serializable;

public class WrappedState implements Serializable {

	static final long serialVersionUID = 1L;
	
	State state;
	PALException.Error error;
	String msg;
	
	Capability capability;
	
	public WrappedState(State state) {
		this.state = state;
	}

	public WrappedState(PALException.Error error, String msg) {
		this.error = error;
		this.msg = msg;
	}

	public boolean isErrorState() {
		return error != null;
	}
	
	public State getState() {
		return state;
	}

	public PALException.Error getErrorState() {
		return error;
	}

	public String getErrorMessage() {
		return msg;
	}
	
	public Capability getCapability() {
		return capability;
	}

	public void setCapability(Capability capability) {
		this.capability = capability;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		// The error form prints the code and message, and the other form prints the state's text;
		// each ends in a newline.
		if (isErrorState()) {
			buffer.append("Error code: " + error.toString() + " Message: " + msg + "\n");	
		} else {
			buffer.append("Status: " + state.toString() + "\n");
		}
			
		return buffer.toString();
	}
}
