/*
 * Carries a process ID string as lookup criteria, set once through the constructor.
 */
package com.alvilin.server.ejb.persistence;

public class FindByProcessIdFilter implements Filter {

	private String processId;

	public FindByProcessIdFilter(String processId) {
		this.processId = processId;
	}

	public String getProcessId() {
		return processId;
	}

}
