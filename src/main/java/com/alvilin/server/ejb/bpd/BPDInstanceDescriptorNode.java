package com.alvilin.server.ejb.bpd;

import java.io.Serializable;

/**
 * A node of the description of a process instance's execution context: its label, its level in
 * the tree (the root is at 1), its parent node and the data it stands for.
 */
public class BPDInstanceDescriptorNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BPDInstanceDescriptor descriptor;
	private final String label;
	private final int level;
	private final BPDInstanceDescriptorNode parent;
	private Object data;

	public BPDInstanceDescriptorNode(BPDInstanceDescriptor descriptor, String label, int level, BPDInstanceDescriptorNode parent) {
		this.descriptor = descriptor;
		this.label = label;
		this.level = level;
		this.parent = parent;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
