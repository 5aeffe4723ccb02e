/*
 * Exercises the XSL transformers: one stylesheet applied to both JDOM and W3C DOM documents, a
 * chain of stylesheets in which each receives the previous output, and the error codes raised when
 * a stylesheet or its URL can't be loaded. Stylesheets are kept as string constants and turned
 * into byte streams by xsl. The jdom helper builds the two-item list that the stylesheets wrap or
 * count.
 */
package com.alvilin.core.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class XSLDocumentTransformerTest
{
    /**
     * Copies the matched root element inside a new wrapped element. Omitting the XML declaration
     * lets the output be compared as a plain string.
     */
    private static final String WRAP = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        + "<xsl:output method='xml' omit-xml-declaration='yes'/>"
        + "<xsl:template match='/*'><wrapped><xsl:copy-of select='.'/></wrapped></xsl:template></xsl:stylesheet>";
    /**
     * Emits text only, so the result is just count= followed by the number of item elements
     * anywhere in its input.
     */
    private static final String COUNT = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        + "<xsl:output method='text'/>"
        + "<xsl:template match='/'>count=<xsl:value-of select='count(//item)'/></xsl:template></xsl:stylesheet>";

    private static InputStream xsl(String text)
    {
        return new ByteArrayInputStream(text.getBytes());
    }

    private static Document jdom()
    {
        Element root = new Element("list");
        root.addContent(new Element("item").setText("1"));
        root.addContent(new Element("item").setText("2"));
        return new Document(root);
    }

    @Test
    public void simpleTransformOfJdomAndW3cDocuments() throws Exception
    {
        SimpleXSLDocumentTransformer t = new SimpleXSLDocumentTransformer("wrap", xsl(WRAP));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(jdom(), out);
        assertEquals("<wrapped><list><item>1</item><item>2</item></list></wrapped>", out.toString());

        org.w3c.dom.Document w3c = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream("<list><item/></list>".getBytes()));
        // Reset empties the buffer so the second assertion sees only the W3C result, and the same
        // transformer instance handles both document kinds.
        out.reset();
        t.transform(w3c, out);
        assertEquals("<wrapped><list><item/></list></wrapped>", out.toString());
    }

    @Test
    public void chainedTransformFeedsEachStylesheetTheLastResult() throws Exception
    {
        ChainedXSLDocumentTransformer t = new ChainedXSLDocumentTransformer("chain",
            new InputStream[] {xsl(WRAP), xsl(COUNT)});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(jdom(), out);
        // The array order is the order of application. WRAP yields
        // <wrapped><list><item>1</item><item>2</item></list></wrapped>, and COUNT then finds the
        // two items in it.
        assertEquals("count=2", out.toString());

        org.w3c.dom.Document w3c = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream("<list><item/></list>".getBytes()));
        out.reset();
        t.transform(w3c, out);
        assertEquals("count=1", out.toString());
    }

    @Test
    public void badStylesheetAndBadUrlGiveTheirCodes() throws Exception
    {
        try {
            // A document that isn't a stylesheet already fails in the constructor. It gives code 3
            // and a message naming the transformer.
            new SimpleXSLDocumentTransformer("broken", xsl("<notxsl/>"));
            fail();
        } catch (TransformException e) {
            assertEquals("3", e.getCode());
            assertEquals("Transform broken: the transform failed.", e.getMessage());
        }
        try {
            // A URL string that can't be opened fails with code 1, and the message includes the
            // URL.
            new SimpleXSLDocumentTransformer("nourl", "no-such-scheme:x.xsl");
            fail();
        } catch (TransformException e) {
            assertEquals("1", e.getCode());
            assertTrue(e.getMessage().contains("no-such-scheme:x.xsl"));
        }
    }
}
