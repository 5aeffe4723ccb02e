/*
 * Tests XMLResourceResolver with and without XML catalogs. A catalog written to a temporary
 * directory maps a public ID to a local schema file. The XMLCatalogManager singleton is
 * initialised from settings naming that catalog. The resolver then resolves entities through the
 * catalog or against its base URI.
 */
package com.alvilin.core.xml.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.Test;
import org.xml.sax.InputSource;

import com.alvilin.core.config.common.XmlCatalogManagerConfig;
import com.alvilin.core.xml.util.XMLResourceResolver;
import com.alvilin.utility.io.IoUtils;

public class XMLCatalogManagerTest
{
    /**
     * Reads the resolved byte stream as UTF-8 and always closes it.
     */
    private static String read(InputSource source) throws Exception
    {
        InputStream in = source.getByteStream();
        try {
            return IoUtils.readAll(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    @Test
    public void publicIdIsResolvedThroughTheConfiguredCatalog() throws Exception
    {
        File dir = Files.createTempDirectory("catalog").toFile();
        Files.write(new File(dir, "order.xsd").toPath(), "<order-schema/>".getBytes(StandardCharsets.UTF_8));
        File catalog = new File(dir, "catalog.xml");
        Files.write(catalog.toPath(), ("<catalog xmlns='urn:oasis:names:tc:entity:xmlns:xml:catalog'>"
            + "<public publicId='-//Shop//Order//EN' uri='order.xsd'/></catalog>").getBytes(StandardCharsets.UTF_8));
        // The settings give the catalog file path and the temporary directory's URI as base URI.
        Element settings = new Element("xml-catalog-manager").addContent(new Element("xml-catalog")
            .setAttribute("catalog-file", catalog.getPath()).setAttribute("base-uri", dir.toURI().toString()));
        XMLCatalogManager.getInstance().init(new XmlCatalogManagerConfig(settings));

        XMLResourceResolver resolver = new XMLResourceResolver(dir.toURI(), null, null);
        resolver.setUseXMLCatalogs(true);
        // With catalogs on, the public ID decides the result, and the system ID pointing elsewhere
        // is not used.
        assertEquals("<order-schema/>", read(resolver.resolveEntity("-//Shop//Order//EN", "http://example.invalid/other.xsd")));

        resolver.setUseXMLCatalogs(false);
        // With catalogs off, the unknown public ID doesn't matter, and order.xsd resolves against
        // the resolver's base directory.
        assertEquals("<order-schema/>", read(resolver.resolveEntity("-//Other//EN", "order.xsd")));
        try {
            // Without a base URI a relative system ID can't be resolved, and the resolver throws
            // IllegalStateException.
            new XMLResourceResolver(null, null, null).resolveEntity(null, "order.xsd");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Can't resolve URI because base URI is no specified: order.xsd", e.getMessage());
        }
    }
}
