package com.alvilin.core.transform;

import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.output.SAXOutputter;
import org.w3c.dom.Document;

/**
 * ChainedXSLDocumentTransformer - chained XSL Document Transformer.
 *
 * <p>Applies the list of XSL transforms to the input document, and
 * writes the final result to the output stream.
 */
public class ChainedXSLDocumentTransformer implements DocumentTransformer
{
    //magic v-control string
    public static final String fileVersion = "#%#Id#%#";
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = ChainedXSLDocumentTransformer.class.getName();

    private String name = null;
    private Templates[] templatesArray = null;
    private SAXTransformerFactory fact = null;

    /**
     * Constructs an ChainedXSLDocumentTransformer.
     *
     * @param name this transform's name
     * @param urlStrings the URL String for the xsl stylesheets to use for the transform.
     */
    public ChainedXSLDocumentTransformer(String name, String[] urlStrings)
            throws TransformException {
        this.name = name;

        // Array sized to the URL list; its order is the order the stylesheets are applied in.
        InputStream[] streams = new InputStream[urlStrings.length];
        // Index declared outside the try so the catch blocks can report which URL failed.
        int i = 0;
        try {
            URL url = null;
            for (; i < urlStrings.length; i++) {
                url = new URL(urlStrings[i]);
                streams[i] = url.openStream();
            }
            // Reached only after every URL has opened; each stream is compiled once in init.
            init(streams);
        } catch (MalformedURLException mue) {
            throw new TransformException("core.transform", "1", new Object[]{name, urlStrings[i]}, mue);
        } catch (IOException ioe) {
            throw new TransformException("core.transform", "2", new Object[]{name, urlStrings[i]}, ioe);
        } finally {
            closeStreams(streams);
        }

    }

    private static void closeStreams(InputStream[] streams) {
        for (InputStream s : streams) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Constructs an ChainedXSLDocumentTransformer.
     *
     * @param name this transform's name
     * @param streams the xsl stylesheets InputStreams to use in the transform.
     */
    public ChainedXSLDocumentTransformer(String name, InputStream[] streams)
            throws TransformException {
        this.name = name;

        init(streams);

    }

    private void init(InputStream[] streams) throws TransformException {

        TransformerFactory factory = TransformerFactory.newInstance();
        // The chain passes SAX events from handler to handler, so the factory must support both
        // SAX input and SAX output. Only then is the cast to SAXTransformerFactory valid.
        if (factory.getFeature(SAXSource.FEATURE) && factory.getFeature(SAXResult.FEATURE)) {
            fact = (SAXTransformerFactory) factory;
        } else {
            throw new TransformException("core.transform", "6", new Object[]{name});
        }

        templatesArray = new Templates[streams.length];
        try {
            for (int i = 0; i < streams.length; i++) {
                StreamSource source = new StreamSource(streams[i]);
                // Each stylesheet is compiled once into a Templates object that every later
                // transform call reuses.
                templatesArray[i] = TransformerFactory.newInstance().newTemplates(source);
            }
        } catch (TransformerConfigurationException tfcex) {
            throw new TransformException("core.transform", "3", new Object[]{name}, tfcex);
        }

    }

    /**
     * Transform the source document.  
     *
     * @param doc the source document (in W3C DOM format).
     * @param out the OutputStream to write the transformed document.
     *
     * @throws TransformException if an error is encountered during the transform
     */
    @Override
    public void transform(Document doc, OutputStream out)
            throws TransformException {

        DOMBuilder builder = new DOMBuilder();

        // Converts the W3C DOM to JDOM and uses the JDOM overload, so both entry points run the
        // same chain.
        transform(builder.build(doc), out);
    }

    /**
     * Transform the source document.
     *
     * @param doc the source document (in JDOM format).
     * @param out the OutputStream to write the transformed document.
     *
     * @throws TransformException if an error is encountered during the transform
     */
    @Override
    public void transform(org.jdom.Document doc, OutputStream out)
            throws TransformException {

        try {
            // New handlers are built on every call because a TransformerHandler serves one
            // transformation only. The compiled templates are shared.
            TransformerHandler[] handlers = new TransformerHandler[templatesArray.length];

            for (int i = 0; i < templatesArray.length; i++) {
                handlers[i] = fact.newTransformerHandler(templatesArray[i]);
            }

            // The JDOM document becomes SAX events fed into the first stylesheet. An empty
            // stylesheet list fails here with ArrayIndexOutOfBoundsException, not
            // TransformException.
            SAXOutputter saxEventSource = new SAXOutputter(handlers[0]);

            // Each handler's output is the next handler's input. With three stylesheets: 0 feeds
            // 1, 1 feeds 2, and 2 writes to the stream.
            for (int i = 0; i < handlers.length - 1; i++) {
                handlers[i].setResult(new SAXResult(handlers[i+1]));
            }

            StreamResult result = new StreamResult(out);

            // Only the last handler writes bytes to out. With a single stylesheet, it is
            // handlers[0].
            handlers[handlers.length - 1].setResult(result);

            // All results must be wired before this point, because this call drives the whole
            // chain in one pass.
            saxEventSource.output(doc);

        } catch (TransformerConfigurationException tfcex) {
            throw new TransformException("core.transform", "3", new Object[]{name}, tfcex);
        } catch (TransformerException te) {
            throw new TransformException("core.transform", "3", new Object[]{name}, te);
        } catch (JDOMException jde) {
            throw new TransformException("core.transform", "7", new Object[]{name}, jde);
        }
    }
}
