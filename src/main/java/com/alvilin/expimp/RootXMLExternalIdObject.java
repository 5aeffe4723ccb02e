package com.alvilin.expimp;

/**
 * A listed object that is matched to existing objects by its external id; on a conflict it can only
 * keep or replace the existing version.
 */
public interface RootXMLExternalIdObject extends RootXMLObject {
}
