/*
 * Serializable description of one BPD instance's execution context, anchored by a single root node
 * that the constructor builds. The root's label is looked up from a message key in the current
 * user's locale at construction time, so the label stays fixed if the locale later changes. The
 * error text and stack trace start out null and are filled in only through their setters.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

public class BPDInstanceDescriptor implements Serializable {

	private String error;
	private String errorStackTrace;
	private final BPDInstanceId instanceId;
	private final String instanceName;
	private final BPDInstanceDescriptorNode root;
	private VersioningContext rootVersioningContext;

	public BPDInstanceDescriptor(BPDInstanceId instanceId, String instanceName, VersioningContext rootVersioningContext) {
		this.instanceId = instanceId;
		this.instanceName = instanceName;
		this.rootVersioningContext = rootVersioningContext;
		// The root node gets this descriptor as its owner. The instance id's data fills the
		// label's placeholder here and, on the next line, becomes the node's own data.
		root = new BPDInstanceDescriptorNode(this, UIMessages.getMessage("server.ejb.bpd.BPDInstanceDescriptor.executionContextLabel", LocaleUtils.getCurrentUserLocale(), new Object[]{instanceId.getData()}), 1, null);	//$NON-NLS-1$
		root.setData(instanceId.getData());
	}

	public BPDInstanceDescriptorNode getRoot() {
		return root;
	}
	/**
	 * VersioningContext for the BPD context (process) of this root node
	 * @return VersioningContext - may be null
	 */
	public VersioningContext getRootVersioningContext() {
		return rootVersioningContext;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorStackTrace() {
		return errorStackTrace;
	}

	public void setErrorStackTrace(String errorStackTrace) {
		this.errorStackTrace = errorStackTrace;
	}

	public BPDInstanceId getInstanceId() {
		return instanceId;
	}

	public String getInstanceName() {
		return instanceName;
	}
}
