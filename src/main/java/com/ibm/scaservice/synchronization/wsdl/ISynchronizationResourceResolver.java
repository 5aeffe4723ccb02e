/*
 * Callbacks for resolving WSDL and schema locations, opening streams, and mapping contribution
 * URIs to a project and file path. Both the resolver adapter and SynchronizationURIConverter
 * delegate to these.
 */
package com.ibm.scaservice.synchronization.wsdl;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.URI;

public interface ISynchronizationResourceResolver {
	public String resolveURI(String baseLocation, String publicId, String systemId);
	public String resolveSchemaLocation(String baseLocation, String namespaceURI, String schemaLocationURI);
	/**
	 * A null return makes SynchronizationURIConverter fall back to its default stream.
	 */
	public InputStream createInputStream(URI uri) throws IOException;
	public String getProject(URI contributionURI);
	public String getFilePath(URI contributionURI);
}
