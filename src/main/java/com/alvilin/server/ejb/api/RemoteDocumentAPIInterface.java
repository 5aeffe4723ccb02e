package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Every operation pairs a versioning context with a process reference, and the reference is
 * interpreted in that context, so the two must be passed as a matching pair. uploadDocument sends
 * the whole document content as one byte array in a single remote call. The full content is
 * therefore held in memory on both sides, and that limits the document size.
 */
public interface RemoteDocumentAPIInterface extends EJBObject
{
    /**
     * Queries the ICI server for a document class.
     *
     * @param connectInfo The connection information for the server to query.
     * @param className The name of the class to query.
     * @param parentDocument An optional parent document to query under.
     * @param query The ICI query syntax to use for the query.
     * @param sort The field to sort the results on.
     * @param versioningContext The versioning context to interpret the reference in.
     * @param processReference A unique reference for the TW process where the model is used (snapshot, branch, process name etc)
     * @param maxResults max number of results to return.
     * @return A list of matching remote document shells.
     * @throws AlraNoException
     */
    List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectInfo, String className, RemoteDocumentHandle parentDocument, String query, String sort,VersioningContext versioningContext, BasedReference<POType.TWProcess> processReference, int maxResults )
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Retrieves an entire content object by document handle from the ICI server.
     *
     * @param connectInfo The connection information for the server to query.
     * @param handle The handle of the object to retrieve.
     * @param versioningContext The versioning context to interpret the reference in.
     * @param processReference A unique reference for the TW process where the model is used (snapshot, branch, process name etc)
     * @return The retrieved remote document.
     * @throws AlraNoException
     */
    RemoteDocument retrieveDocument(ICIConnectionInfo connectInfo, RemoteDocumentHandle handle,VersioningContext versioningContext, BasedReference<POType.TWProcess> processReference)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns the list of RemoteDocumentProperties for a given class.
     *
     * @param connectInfo The connection information for the server to query.
     * @param className The name of the class to fetch the properties for.
     * @param versioningContext The versioning context to interpret the reference in.
     * @param processReference A unique reference for the TW process where the model is used (snapshot, branch, process name etc)
     * @return A list of remote document properties.
     * @throws AlraNoException
     */
    List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectInfo, String className, VersioningContext versioningContext, BasedReference<POType.TWProcess> processReference)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Uploads a document of the given class to the ICI server.
     *
     * @param connectInfo The connection information for the server to query.
     * @param className The name of the class to save the document to.
     * @param docName The name of the new document.
     * @param parentDocument An optional parent document to make this document a child of.
     * @param properties The properties to set on the document.
     * @param documentBytes The content of the document being saved.
     * @param mimeType The mime type for the document.
     * @param fileName The text file name. required if uploading binary content.
     * @param versioningContext The versioning context to interpret the reference in.
     * @param processReference A unique reference for the TW process where the model is used (snapshot, branch, process name etc)
     * @return a handle to the new or updated remote document.
     * @throws AlraNoException
     */
    RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectInfo, String className, String docName, RemoteDocumentHandle parentDocument, Map<String,String> properties, byte[] documentBytes, String mimeType, String fileName, VersioningContext versioningContext, BasedReference<POType.TWProcess> processReference)
            throws RemoteException, AlraNoException, AlraNoException;
}
