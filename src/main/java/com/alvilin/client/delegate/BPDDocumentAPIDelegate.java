/*
 * Declares create, version, delete and read calls for documents held per process definition, keyed
 * by long ids, each throwing AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

/**
 * Documents attached to process definitions.
 */
@DelegateBean(jndiConstant = "EJB_BPD_DOCUMENT_API", remoteInterfaceName = "com.alvilin.server.ejb.api.BPDDocumentAPIInterface")
public interface BPDDocumentAPIDelegate extends AbstractDelegate {
    public void createDocument(BpdDocument document) throws AlraNoException;
    public void deleteDocumentById(long docId) throws AlraNoException;
    public void createDocumentVersion(BpdDocument document) throws AlraNoException;
    public BpdDocument getDocumentById(long docId) throws AlraNoException;
    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws AlraNoException;
    /**
     * Its argument is named parentId, while getDocumentsByBPDId takes a bpdId; both return arrays
     * of BpdDocument.
     */
    public BpdDocument[] getDocumentVersionsByBPDId(long parentId) throws AlraNoException;
}
