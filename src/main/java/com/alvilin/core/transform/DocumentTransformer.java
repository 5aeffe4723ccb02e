package com.alvilin.core.transform;

import java.io.OutputStream;

/**
 * Transforms a source document and writes the result to a stream.
 */
public interface DocumentTransformer
{
    void transform(org.w3c.dom.Document doc, OutputStream out) throws TransformException;

    void transform(org.jdom.Document doc, OutputStream out) throws TransformException;
}
