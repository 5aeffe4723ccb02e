/*
 * Adds optional raw content bytes to RemoteDocumentShell. The four-argument constructor leaves
 * documentData null until setDocumentData is called.
 */
package com.alvilin.data;

import com.alvilin.logger.WLELoggerConstants;

import java.util.Map;

public class RemoteDocument extends RemoteDocumentShell {
    private static final long serialVersionUID = 6569655124099461849L;
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RemoteDocument.class.getName();

    private byte[] documentData;

    public RemoteDocument(RemoteDocumentHandle handle, String mimeType,
            String docName, Map<String, String> properties) {
        super(handle, mimeType, docName, properties);
    }

    public RemoteDocument(RemoteDocumentHandle handle, String mimeType,
            String docName, Map<String, String> properties,
            byte[] documentData) {
        super(handle, mimeType, docName, properties);
        // The array is stored by reference, so later changes to the caller's array show through
        // getDocumentData.
        this.documentData = documentData;
    }

    public byte[] getDocumentData() {
        return documentData;
    }

    public void setDocumentData(byte[] data) {
        this.documentData = data;
    }
}
