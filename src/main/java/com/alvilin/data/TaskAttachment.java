/*
 * Carries one task attachment's file name, content type and raw bytes. They are set once in the
 * constructor and read back through getters; the class has no setters.
 */
package com.alvilin.data;

import java.io.Serializable;

/**
 * A file attached to a task: its name, content type and bytes.
 */
public class TaskAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String contentType;
    private byte[] data;

    public TaskAttachment(String fileName, String contentType, byte[] data) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns the very array given to the constructor, with no copy, so a change made through any
     * holder is seen by all of them.
     */
    public byte[] getData() {
        return data;
    }
}
