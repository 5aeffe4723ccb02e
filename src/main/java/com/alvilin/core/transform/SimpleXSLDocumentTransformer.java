package com.alvilin.core.transform;

import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.output.DOMOutputter;

/**
 * SimpleXSLDocumentTransformer - Uses XSL Templates to perform the transform.
 *
 */
public class SimpleXSLDocumentTransformer implements DocumentTransformer
{
    //magic v-control string
    public static final String fileVersion = "#%#Id#%#";
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = SimpleXSLDocumentTransformer.class.getName();

    private String name = null;
    private Templates templates = null;

    /**
     * Constructs an SimpleXSLDocumentTransformer.
     *
     * @param name the transform name
     * @param urlString the URL String for the xsl stylesheet to use for the transform.
     */

    public SimpleXSLDocumentTransformer(String name, String urlString)
            throws TransformException {
        // The name is set before init so that its error messages can include it.
        this.name = name;

        try {
            URL url = new URL(urlString);
            // The stylesheet is compiled once from this stream and reused by every transform call.
            try (InputStream in = url.openStream()) {
                init(in);
            }
        } catch (MalformedURLException mue) {
            throw new TransformException("core.transform", "1", new Object[]{name, urlString}, mue);
        } catch (IOException ioe) {
            throw new TransformException("core.transform", "2", new Object[]{name, urlString}, ioe);
        }
    }

    /**
     * Constructs an SimpleXSLDocumentTransformer.
     *
     * @param name the transform name
     * @param stream the xsl stylesheet InputStream to use for the transform.
     */

    public SimpleXSLDocumentTransformer(String name, InputStream stream)
            throws TransformException {
        this.name = name;
        init(stream);
    }

    private void init(InputStream stream) throws TransformException {
        StreamSource source = new StreamSource(stream);
        try {
            // The compiled Templates object is kept, and each transform call creates its own
            // Transformer from it.
            templates = TransformerFactory.newInstance().newTemplates(source);
        } catch (TransformerConfigurationException tfcex) {
            throw new TransformException("core.transform", "3", new Object[]{name}, tfcex);
        }

    }

    /**
     * Transform the source document - the transform type is specific to a particular implementation.
     *
     * @param doc the source document (in JDOM format).
     * @param out the OutputStream to write the transformed document.
     *
     * @throws TransformException if an error is encountered during the transform
     */
    @Override
    public void transform(Document doc, OutputStream out)
            throws TransformException {

        try {
            DOMOutputter outputter = new DOMOutputter();

            // Converts to W3C DOM and delegates. A conversion failure is reported with code 5,
            // while failures in the transform itself are reported with code 3.
            transform(outputter.output(doc), out);

        } catch (JDOMException jde) {
            throw new TransformException("core.transform", "5", new Object[]{name}, jde);
        }
    }

    /**
     * Transform the source document - the transform type is specific to a particular implementation.
     *
     * @param doc the source document (in W3C DOM format).
     * @param out the OutputStream to write the transformed document.
     *
     * @throws TransformException if an error is encountered during the transform
     */
    @Override
    public void transform(org.w3c.dom.Document doc, OutputStream out)
            throws TransformException {

        try {
            // A new Transformer is created per call because one Transformer instance must not
            // serve concurrent transformations.
            Transformer transformer = templates.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(out);

            transformer.transform(source, result);
        } catch (TransformerConfigurationException tfcex) {
            // Configuration and runtime failures both map to the same code, 3, with the transform
            // name as the only argument.
            throw new TransformException("core.transform", "3", new Object[]{name}, tfcex);
        } catch (TransformerException te) {
            throw new TransformException("core.transform", "3", new Object[]{name}, te);
        }
    }
}
