/*
 * Remote create, version, read and delete operations on documents tied to a BPD, addressed by long
 * ids. Reads return a single BpdDocument or an array of them.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDDocumentAPI service.
 */
public interface BPDDocumentAPIInterface extends EJBObject {
    public void createDocument(BpdDocument document) throws RemoteException, AlraNoException;
    public void deleteDocumentById(long docId) throws RemoteException, AlraNoException;
    /**
     * Takes a whole BpdDocument, just as createDocument does.
     */
    public void createDocumentVersion(BpdDocument document) throws RemoteException, AlraNoException;
    public BpdDocument getDocumentById(long docId) throws RemoteException, AlraNoException;
    /**
     * Returns an array, not a List, so callers check its length before indexing.
     */
    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws RemoteException, AlraNoException;
    public BpdDocument[] getDocumentVersionsByBPDId(long parentId) throws RemoteException, AlraNoException;
}
