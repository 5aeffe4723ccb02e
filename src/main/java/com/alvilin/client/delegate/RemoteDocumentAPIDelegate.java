/*
 * Declares delegate operations on documents held in a remote repository: querying a folder for
 * document shells, fetching one document by handle, reading a repository's class properties and
 * uploading new content. The DelegateBean annotation ties the interface to a JNDI constant and a
 * remote EJB interface name. The interface adds these four operations to AbstractDelegate and
 * carries no implementation of its own.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;

import java.util.List;
import java.util.Map;

@DelegateBean(jndiConstant = "EJB_REMOTE_DOCUMENT_API",
        remoteInterfaceName = "com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")
public interface RemoteDocumentAPIDelegate extends AbstractDelegate
{
    /**
     * Every method here takes connection info, a versioning context and a process reference, and
     * all four declare only AlraNoException.
     */
    public List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String repositoryId,
                                                  RemoteDocumentHandle folderHandle, String whereClause,
                                                  String orderBy, VersioningContext versioningContext,
                                                  BasedReference<POType.TWProcess> processRef,
                                                  int maxNumDocuments) throws AlraNoException;

    /**
     * Takes only a document handle, with no repository id, unlike the other three methods.
     */
    public RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle,
                                                     VersioningContext versioningContext,
                                                     BasedReference<POType.TWProcess> processRef) throws AlraNoException;

    /**
     * Returns property descriptions scoped by repositoryId alone, not by any folder or document
     * handle.
     */
    public List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo,
                                                           String repositoryId, VersioningContext versioningContext,
                                                           BasedReference<POType.TWProcess> processRef)
                                                           throws AlraNoException;

    /**
     * Takes a handle alongside repositoryId and documentName and returns a handle; properties map
     * string names to string values, and the content comes as raw bytes with a separate format
     * string.
     */
    public RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String repositoryId,
                                               String documentName, RemoteDocumentHandle handle,
                                               Map<java.lang.String, java.lang.String> properties,
                                               byte[] documentContent, String documentFormat,
                                               String documentDescription, VersioningContext versioningContext,
                                               BasedReference<POType.TWProcess> processRef) throws AlraNoException;
}
