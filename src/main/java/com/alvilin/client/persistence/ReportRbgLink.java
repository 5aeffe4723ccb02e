/*
 * Library link from a report to a resource bundle group, exposed through its rbg reference and the
 * ResourceBundleGroup type.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportRbgLinkAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public class ReportRbgLink extends ReportRbgLinkAutoGen implements AlraNoLibraryLink {
	
	public ReportRbgLink() {
	}
	
	public ReportRbgLink(Report parent) {
		super(parent);
	}
	
	public Reference getLinkRef() {
		return getRbgRef();
	}
	
	public POType getLinkType() {
		return POType.ResourceBundleGroup;
	}
}
