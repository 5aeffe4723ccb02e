package com.alvilin.data;

import java.io.Serializable;

/**
 * What is known of a document without its content: the kind of storage it is in (0 for a file)
 * and its file name.
 */
public class DocumentShell implements Serializable {

    private static final long serialVersionUID = 1L;

    private long fileType;
    private String fileName;

    public long getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
