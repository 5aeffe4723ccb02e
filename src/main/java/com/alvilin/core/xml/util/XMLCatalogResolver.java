/*
 * Serves four resolver styles from one OASIS catalog, taken from the catalog manager at each call:
 * JAXP URI resolution, SAX entities, DOM LS resources and Xerces XNI entities. Each path looks up
 * the catalog and makes a relative target absolute against the default base URI when one is set.
 * It then opens the target through NetUtils with the configured user and password and wraps the
 * stream in that style's input type. The setters configure the base URI, whether XNI lookups
 * prefer the literal system id, and the DOMImplementationLS that must be set before
 * resolveResource is used.
 */
package com.alvilin.core.xml.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xml.resolver.Catalog;
import org.apache.xml.resolver.CatalogManager;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.InputSource;

import com.alvilin.utility.net.NetUtils;

/**
 * Resolves public ids, system ids and URIs through the OASIS catalog of a catalog manager and
 * opens what the catalog names. Each method returns null when the catalog has no entry.
 */
public class XMLCatalogResolver
{
    private final CatalogManager catalogManager;
    /**
     * These credentials are passed to every stream this resolver opens.
     */
    private final String user;
    private final String password;
    private URI defaultBaseURI;
    /**
     * True by default, so XNI lookups use the system id as written in the document rather than its
     * expanded form.
     */
    private boolean useLiteralSystemId = true;
    /**
     * This factory creates the LSInput objects; resolveResource fails with NullPointerException if
     * it was never set.
     */
    private DOMImplementationLS domImplementationLS;

    public XMLCatalogResolver(CatalogManager catalogManager, String user, String password)
    {
        this.catalogManager = catalogManager;
        this.user = user;
        this.password = password;
    }

    public void setDefaultBaseURI(URI defaultBaseURI)
    {
        this.defaultBaseURI = defaultBaseURI;
    }

    public void setUseLiteralSystemId(boolean useLiteralSystemId)
    {
        this.useLiteralSystemId = useLiteralSystemId;
    }

    public void setDomImplementationLS(DOMImplementationLS domImplementationLS)
    {
        this.domImplementationLS = domImplementationLS;
    }

    private Catalog catalog()
    {
        // The catalog is fetched from the manager on each call rather than held here.
        return catalogManager.getCatalog();
    }

    /** The catalog's target for the public or system id, or null. */
    private String lookup(String publicId, String systemId) throws IOException
    {
        String resolved = null;
        if (publicId != null) {
            // A public id is tried first, with the system id passed along; the system id alone is
            // tried only if that finds nothing.
            resolved = catalog().resolvePublic(publicId, systemId);
        }
        if (resolved == null && systemId != null) {
            resolved = catalog().resolveSystem(systemId);
        }
        return resolved;
    }

    private String absolute(String uri)
    {
        // URI.create throws IllegalArgumentException for a malformed target. A relative target
        // "schemas/a.xsd" with base "file:/cat/" becomes "file:/cat/schemas/a.xsd"; with no base
        // it is returned unchanged, and new URL then rejects it for lacking a protocol.
        URI u = URI.create(uri);
        return u.isAbsolute() || defaultBaseURI == null ? uri : defaultBaseURI.resolve(u).toString();
    }

    private InputStream open(String uri) throws IOException
    {
        // A MalformedURLException is an IOException, so it reaches each caller's own handling.
        return NetUtils.getInputStream(new URL(uri), user, password);
    }

    /** JAXP: the catalog's target for the URI, opened. */
    public Source resolve(String href, String base) throws TransformerException
    {
        try {
            // JAXP lookups use only the URI entries of the catalog, and base is not consulted.
            String resolved = catalog().resolveURI(href);
            if (resolved == null) {
                return null;
            }
            resolved = absolute(resolved);
            StreamSource source = new StreamSource(open(resolved));
            // The system id is set to the resolved location so that relative references inside the
            // opened document resolve against it.
            source.setSystemId(resolved);
            return source;
        } catch (IOException e) {
            // This method may only throw TransformerException, so I/O errors are wrapped in one.
            throw new TransformerException(e);
        }
    }

    /** SAX: the catalog's target for the entity, opened. */
    public InputSource resolveEntity(String publicId, String systemId) throws IOException
    {
        String resolved = lookup(publicId, systemId);
        if (resolved == null) {
            return null;
        }
        resolved = absolute(resolved);
        // Both the location and an open byte stream are given; the parser reads the stream and
        // uses the location as the system id.
        InputSource source = new InputSource(resolved);
        source.setPublicId(publicId);
        source.setByteStream(open(resolved));
        return source;
    }

    /** DOM LS: the catalog's target for the resource, opened. */
    public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI)
    {
        try {
            String resolved = lookup(publicId, systemId);
            // When no entity entry matches, the namespace is looked up as a URI, so a schema
            // import that has no location can still resolve by its namespace.
            if (resolved == null && namespaceURI != null) {
                resolved = catalog().resolveURI(namespaceURI);
            }
            if (resolved == null) {
                return null;
            }
            resolved = absolute(resolved);
            LSInput input = domImplementationLS.createLSInput();
            input.setPublicId(publicId);
            input.setSystemId(resolved);
            input.setBaseURI(baseURI);
            input.setByteStream(open(resolved));
            return input;
        } catch (IOException e) {
            // The DOM LS signature declares no checked exception, so I/O failures are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /** Xerces XNI: the catalog's target for the entity, opened. */
    public XMLInputSource resolveEntity(XMLResourceIdentifier xri) throws XNIException, IOException
    {
        // For example, the literal "types.xsd" is used instead of the expanded
        // "file:/dir/types.xsd", but only when a literal form exists and the flag is set.
        String systemId = useLiteralSystemId && xri.getLiteralSystemId() != null ? xri.getLiteralSystemId() : xri.getExpandedSystemId();
        String resolved = lookup(xri.getPublicId(), systemId);
        if (resolved == null && xri.getNamespace() != null) {
            // Uses the same namespace fallback as resolveResource.
            resolved = catalog().resolveURI(xri.getNamespace());
        }
        if (resolved == null) {
            return null;
        }
        resolved = absolute(resolved);
        // The resolved location serves as both the literal and the base system id.
        XMLInputSource input = new XMLInputSource(xri.getPublicId(), resolved, resolved);
        input.setByteStream(open(resolved));
        return input;
    }
}
