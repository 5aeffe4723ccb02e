/*
 * Collects per-key import outcomes in two synchronized Hashtables, string lists through logResults
 * and versioning contexts through logVersioningContext, each read back by the same key and null
 * when nothing was logged.
 */
package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class BPMNImportResult implements Serializable{

	private static final long serialVersionUID = 8867652138168544789L;
	Hashtable<String,List<String>> results = null;
	Hashtable<String, VersioningContext> ivContexts = null;
	private static BPMNImportResult instance = null;
	public BPMNImportResult() {
		results = new Hashtable<String,List<String>> ();
		ivContexts = new Hashtable<String, VersioningContext> ();
	}

	/**
	 * Hashtable throws NullPointerException on a null key or value, and a repeated key replaces
	 * the earlier list.
	 */
	public void logResults(String key, List<String> value){
		results.put(key, value);
	}
	public List<String> getImportResults(String key){
	    return results.get(key);
	}
	public VersioningContext getVersioningContext (String key) {
		return ivContexts.get(key);
	}
	public void logVersioningContext(String key, VersioningContext context) {
		ivContexts.put(key, context);
	}
}
