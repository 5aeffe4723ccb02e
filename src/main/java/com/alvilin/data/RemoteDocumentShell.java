package com.alvilin.data;

import java.io.Serializable;
import java.util.Map;

/**
 * What is known of a document of an external repository without its content: its handle, MIME
 * type, name and properties.
 */
public class RemoteDocumentShell implements Serializable {

    private static final long serialVersionUID = 1L;

    private RemoteDocumentHandle handle;
    private String mimeType;
    private String docName;
    private Map<String, String> properties;

    public RemoteDocumentShell(RemoteDocumentHandle handle, String mimeType, String docName,
            Map<String, String> properties) {
        this.handle = handle;
        this.mimeType = mimeType;
        this.docName = docName;
        this.properties = properties;
    }
}
