/*
 * Remote document operations scoped to a process instance: create, version, update and delete.
 * Reads return a full Document by id or DocumentShell values for listings, either as arrays or as
 * Lists.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDInstanceDocumentAPI service.
 */
public interface BPDInstanceDocumentAPIInterface extends EJBObject {
    public void createDocument(Document document) throws RemoteException, AlraNoException;
    public void createDocumentVersion(Document document) throws RemoteException, AlraNoException;
    public void updateDocument(Document document) throws RemoteException, AlraNoException;
    /**
     * Takes a parent document id, whereas getDocumentById takes the document's own id.
     */
    public void deleteDocument(long parentDocId) throws RemoteException, AlraNoException;
    public Document getDocumentById(long docId) throws RemoteException, AlraNoException;
    /**
     * The array form of the per-instance listing. getDocumentsByInstance returns the same element
     * type as a List.
     */
    public DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws RemoteException, AlraNoException;
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId) throws RemoteException, AlraNoException;
    /**
     * This overload adds a hideInPortal flag, which the one-argument form does not carry.
     */
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId, boolean hideInPortal) throws RemoteException, AlraNoException;
    public DocumentShell[] getDocumentVersionsByBPDInstanceId(long parentId) throws RemoteException, AlraNoException;
    public List<DocumentShell> getDocumentVersions(long parentDocId) throws RemoteException, AlraNoException;
    /**
     * Filters one instance's documents by a map of property names to values. Two adjacent
     * booleans, matchAllProperties then matchAllDocuments, shape the match, so swapping them still
     * compiles.
     */
    public List<DocumentShell> getDocumentsByProperties(long bpdInstanceId, Map<String,String> properties, boolean matchAllProperties, boolean matchAllDocuments) throws RemoteException, AlraNoException;
}
