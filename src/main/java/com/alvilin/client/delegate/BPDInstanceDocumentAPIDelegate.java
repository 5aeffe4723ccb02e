/*
 * Declares create, version, update, delete and read calls for documents of process instances,
 * keyed by long ids, each throwing AlraNoException. Reads return DocumentShell values in arrays or
 * lists, except getDocumentById, which returns a Document.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.util.List;
import java.util.Map;

/**
 * Documents attached to process instances.
 */
@DelegateBean(jndiConstant = "EJB_BPD_INSTANCE_DOCUMENT_API", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")
public interface BPDInstanceDocumentAPIDelegate extends AbstractDelegate {
    public void createDocument(Document document) throws AlraNoException;
    public void createDocumentVersion(Document document) throws AlraNoException;
    public void updateDocument(Document document) throws AlraNoException;
    public void deleteDocument(long parentDocId) throws AlraNoException;
    public Document getDocumentById(long docId) throws AlraNoException;
    public DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws AlraNoException;
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId) throws AlraNoException;
    /**
     * The hideInPortal flag is the only difference from the one-argument getDocumentsByInstance.
     */
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId, boolean hideInPortal) throws AlraNoException;
    public DocumentShell[] getDocumentVersionsByBPDInstanceId(long parentId) throws AlraNoException;
    public List<DocumentShell> getDocumentVersions(long parentDocId) throws AlraNoException;
    /**
     * Matches one instance's documents against a map of String properties, with the two flags
     * matchAllProperties and matchAllDocuments steering the match.
     */
    public List<DocumentShell> getDocumentsByProperties(long bpdInstanceId, Map<String,String> properties, boolean matchAllProperties, boolean matchAllDocuments) throws AlraNoException;
}
