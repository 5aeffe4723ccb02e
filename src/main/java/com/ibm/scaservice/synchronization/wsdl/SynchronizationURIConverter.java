/*
 * Lets a resource resolver supply input streams before standard EMF URI handling. Both stream
 * methods try the resolver first and fall back to the inherited behavior when it returns null.
 * Existence checks reuse the same path, and project and file-path queries pass straight to the
 * resolver.
 */
package com.ibm.scaservice.synchronization.wsdl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

public class SynchronizationURIConverter extends ExtensibleURIConverterImpl {
	protected ISynchronizationResourceResolver _resourceResolver;
	
	public SynchronizationURIConverter(ISynchronizationResourceResolver resourceResolver) {
		_resourceResolver = resourceResolver;
	}
	
	public InputStream createInputStream(URI uri) throws IOException {
		InputStream result = _resourceResolver.createInputStream(uri);
		if (result == null) {
			result = super.createInputStream(uri);
		}
		return result;
	}
	
	/**
	 * The resolver is not given the options. They reach only the inherited fallback.
	 */
	public InputStream createInputStream(URI uri,  java.util.Map<? extends Object, ? extends Object> options) throws IOException {
		InputStream result = _resourceResolver.createInputStream(uri);
		if (result == null) {
			result = super.createInputStream(uri, options);
		}
		return result;
	}
	
	/**
	 * A resource counts as existing if a stream opens, even when closing that stream fails.
	 */
	public boolean exists(URI uri, Map<?, ?> options) {
		try {
			InputStream stream = createInputStream(uri, options);
			if (stream == null) {
				return false;
			}
			try {
				stream.close();
			}
			catch (IOException closeExc) {
				// the stream was opened, so the resource exists
			}
			return true;
		}
		catch (IOException exc) {
			// fall back to the default existence check
		}
		return super.exists(uri, options);
	}

	public String getProject(URI contributionURI) {
		return _resourceResolver.getProject(contributionURI);
	}
	
	public String getFilePath(URI contributionURI) {
		return _resourceResolver.getFilePath(contributionURI);
	}
}
