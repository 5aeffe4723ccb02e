/*
 * Serializable holder for the ids that locate one remote document: item id, item type, repository
 * id, version id and a URI string. All fields are mutable through setters. Because the class
 * defines no equals, two handles with identical ids compare equal only if they are the same
 * object.
 */
package com.alvilin.data;

import java.io.Serializable;

/**
 * 
 * A wrapper class that consists of the remote document handle. RemoteDocumentHandle is needed to identify
 * the remote documents.
 */
public class RemoteDocumentHandle implements Serializable {

    private static final long serialVersionUID = -3797045040921757927L;

    private String repositoryID;
    private String itemID;
    private String itemType;
    private String versionID;

    private String uri;

    /**
     * The argument order (item, type, repository, uri, version) differs from the field order, so
     * callers must match it position by position.
     */
    public RemoteDocumentHandle(String itemID, String itemType,
            String repositoryID, String uri, String versionID) {
        this.itemID = itemID;
        this.itemType = itemType;
        this.repositoryID = repositoryID;
        this.uri = uri;
        this.versionID = versionID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
    
    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getRepositoryID() {
        return repositoryID;
    }

    public void setRepositoryID(String repositoryID) {
        this.repositoryID = repositoryID;
    }

    /**
     * Returns the same uri field that the constructor and setUri write.
     */
    public String getURN() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
    
    public String getVersionID() {
        return versionID;
    }
    
    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }
}
