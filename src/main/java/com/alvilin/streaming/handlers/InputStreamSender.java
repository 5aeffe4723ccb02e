package com.alvilin.streaming.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * An argument of a streaming call that sends the content of a file; the service reads it as an
 * InputStream.
 */
public class InputStreamSender implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient File file;

    private InputStreamSender(File file) {
        this.file = file;
    }

    public static InputStreamSender create(File file) {
        return new InputStreamSender(file);
    }

    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
