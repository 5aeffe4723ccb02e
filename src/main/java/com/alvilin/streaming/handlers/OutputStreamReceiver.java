package com.alvilin.streaming.handlers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * An argument of a streaming call that receives into a file what the service writes to an
 * OutputStream.
 */
public class OutputStreamReceiver implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient File file;

    private OutputStreamReceiver(File file) {
        this.file = file;
    }

    public static OutputStreamReceiver create(File file) {
        return new OutputStreamReceiver(file);
    }

    /**
     * Creates or truncates the file.
     */
    public OutputStream openStream() throws IOException {
        return new FileOutputStream(file);
    }
}
