/*
 * Resolves external XML resources for SAX, JAXP transform, DOM Load-and-Save and Xerces XNI
 * callers through one object. Each entry point first asks a lazily built XMLCatalogResolver when
 * useXMLCatalogs is on. If that finds nothing, the system id is resolved against a base URI and
 * opened through NetUtils with the stored user and password. The XNI entry point also checks
 * in-memory resources registered with addResource before opening any URL. The default base URI,
 * the literal-id preference and the DOMImplementationLS are shared settings that are also copied
 * into the catalog resolver when it is first built.
 */
package com.alvilin.core.xml.util;

import com.alvilin.core.xml.catalog.XMLCatalogManager;
import com.alvilin.utility.net.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.util.DOMInputSource;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves entities using various resolution strategies such as XML Catalogs,
 * and XNI resources and JAXP EntityResolver and ResourceResolver classes.
 *
 */
public class XMLResourceResolver implements EntityResolver, URIResolver,
                                            LSResourceResolver,
                                            XMLEntityResolver {
    // Instance data
    protected String user;
    /**
     * user and password are passed to NetUtils on every stream open and to the catalog resolver
     * when it is created.
     */
    protected String password;
    /**
     * Fallback base used by resolveURI whenever a caller supplies no base of its own.
     */
    private URI defaultBaseURI;
    /**
     * Defaults to true, so the XNI path prefers the literal system id over the expanded one unless
     * this is turned off.
     */
    private boolean useLiteralSystemId = true;
    private boolean useXMLCatalogs;
    /**
     * Built on first use by getXMLCatalogResolver; null until then.
     */
    private XMLCatalogResolver catalogResolver;
    private DOMImplementationLS domImplementationLS;
    /**
     * Created by the first addResource call; every lookup method treats a null map as having no
     * resources.
     */
    private Map<XMLResourceIdentifier, Object> resources;

    /**
     * Leaves credentials and the default base null, so relative ids fail in resolveURI until
     * setDefaultBaseURI is called.
     */
    protected XMLResourceResolver() {
    }

    public XMLResourceResolver(URI baseURI, String user, String password) {
        defaultBaseURI = baseURI;

        this.user = user;
        this.password = password;
    }

    public void setDefaultBaseURI(URI baseURI) {
        defaultBaseURI = baseURI;
    }

    public URI getDefaultBaseURI() {
        return defaultBaseURI;
    }

    public boolean getUseLiteralSystemId() {
        return useLiteralSystemId;
    }

    public void setUseLiteralSystemId(boolean useLiteralSystemId) {
        this.useLiteralSystemId = useLiteralSystemId;
    }

    public void setUseXMLCatalogs(boolean useXMLCatalogs) {
        this.useXMLCatalogs = useXMLCatalogs;
    }

    public boolean getUseXMLCatalogs() {
        return useXMLCatalogs;
    }

    public DOMImplementationLS getDomImplementationLS() {
        return domImplementationLS;
    }

    public void setDomImplementationLS(DOMImplementationLS domImplementationLS) {
        this.domImplementationLS = domImplementationLS;
    }

    /**
     * A later call with an equal identifier replaces the earlier data, since HashMap keeps one
     * value per key.
     */
    public void addResource(XMLResourceIdentifier xri, Object data) {
        if (resources == null) {
            resources = new HashMap<XMLResourceIdentifier, Object>();
        }

        resources.put(xri, data);
    }

    /**
     * Linear scan over the keys. HashMap iteration order is unspecified, so if two identifiers
     * share a public id, either one may be returned. publicId must be non-null because equals is
     * called on it.
     */
    public XMLResourceIdentifier resolveResourceByPublicId(String publicId) {
        if (resources == null) {
            return null;
        }

        // Loop over registered resources looking for one whose
        // public id matches
        XMLResourceIdentifier xri;
        for (Iterator<XMLResourceIdentifier> iterator = resources.keySet().iterator(); iterator.hasNext();) {
            xri = (XMLResourceIdentifier) iterator.next();

            if (publicId.equals(xri.getPublicId())) {
                return xri;
            }
        }

        return null;
    }

    /**
     * Same scan as the public-id lookup, with the same rules, but it matches on namespace instead.
     */
    public XMLResourceIdentifier resolveResourceByNamespace(String namespace) {
        if (resources == null) {
            return null;
        }

        // Loop over registered resources looking for one whose
        // namespace matches
        XMLResourceIdentifier xri;
        for (Iterator iterator = resources.keySet().iterator(); iterator.hasNext();) {
            xri = (XMLResourceIdentifier) iterator.next();

            if (namespace.equals(xri.getNamespace())) {
                return xri;
            }
        }

        return null;
    }

    public Object getResourceData(XMLResourceIdentifier xri) {
        if (resources == null) {
            return null;
        }

        return resources.get(xri);
    }

    /**
     * JAXP hook: the catalog is tried first, then href is resolved against base, or against the
     * default base when base is null. An open failure is wrapped in TransformerException.
     */
    public Source resolve(String href,
                          String base) throws TransformerException {
        Source source = null;

        // Resolve using XML catalogs
        if (useXMLCatalogs) {
            XMLCatalogResolver resolver = getXMLCatalogResolver();
            source = resolver.resolve(href, base);
        }

        // Use default resolution
        if (source == null) {
            // Resolve the URI and open it as a stream
            URI uri = URI.create(href);
            URI baseURI = (base != null) ? URI.create(base) : null;
            URI resolvedURI = resolveURI(uri, baseURI);

            try {
                // Open resolved URL as a stream
                source = new StreamSource(openStream(resolvedURI.toURL()));
                source.setSystemId(resolvedURI.toString());
            } catch (IOException ex) {
                throw new TransformerException(ex);
            }
        }

        return source;
    }

    /**
     * SAX hook: a null base is passed to resolveURI, so a relative systemId is resolved only
     * against the default base. It returns null when the catalog misses and systemId is null,
     * which leaves the parser to its own handling.
     */
    public InputSource resolveEntity(String publicId,
                                     String systemId) throws SAXException,
                                                             IOException {
        InputSource source = null;

        // Resolve using XML catalogs
        if (useXMLCatalogs) {
            XMLCatalogResolver resolver = getXMLCatalogResolver();
            source = resolver.resolveEntity(publicId, systemId);
        }

        // Default resolution
        if (source == null && systemId != null) {
            URI uri = URI.create(systemId);
            URI resolvedURI = resolveURI(uri, null);

            source = new InputSource();
            source.setPublicId(publicId);
            source.setSystemId(resolvedURI.toString());
            source.setByteStream(openStream(resolvedURI.toURL()));
        }

        return source;
    }

    /**
     * DOM LS hook: default resolution needs domImplementationLS to be set, because it creates the
     * LSInput. IOException is rethrown as RuntimeException because this interface method declares
     * no checked exceptions.
     */
    public LSInput resolveResource(String type, String namespaceURI, String publicId,
                                   String systemId, String baseURI) {
        LSInput input = null;

        // Resolve using XML catalogs
        if (useXMLCatalogs) {
            XMLCatalogResolver resolver = getXMLCatalogResolver();
            input = resolver.resolveResource(type, namespaceURI, publicId,
                                             systemId, baseURI);
        }

        // Use default resolution
        if (input == null && systemId != null) {
            // Get base URI to use when opening new URLs
            URI uri = URI.create(systemId);
            URI base = (baseURI != null) ? URI.create(baseURI) : null;
            URI resolvedURI = resolveURI(uri, base);

            try {
                input = domImplementationLS.createLSInput();
                input.setPublicId(publicId);
                // The LSInput carries the caller's original systemId and baseURI, not the resolved
                // URI; only the byte stream comes from the resolved location.
                input.setSystemId(systemId);
                input.setBaseURI(baseURI);
                input.setByteStream(openStream(resolvedURI.toURL()));
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }

        return input;
    }

    /**
     * XNI hook: the order is catalog, then registered resources, then opening the system id. Each
     * step runs only if the earlier ones produced null.
     */
    public XMLInputSource resolveEntity(XMLResourceIdentifier xri) throws XNIException,
                                                           IOException {
        XMLInputSource input = null;

        // Resolve using XML catalogs
        if (useXMLCatalogs) {
            XMLCatalogResolver resolver = getXMLCatalogResolver();
            input = resolver.resolveEntity(xri);
        }

        // Resolve using resources
        if (input == null) {
            // Resolve by public ID, or if that fails, namespace
            XMLResourceIdentifier localXRI = null;

            // The public id is tried before the namespace; the namespace is consulted only when
            // the public-id match fails or the public id is absent.
            if (xri.getPublicId() != null) {
                localXRI = resolveResourceByPublicId(xri.getPublicId());
            }

            if (localXRI == null && xri.getNamespace() != null) {
                localXRI = resolveResourceByNamespace(xri.getNamespace());
            }

            // If the stored data is not a supported type, getResourceInputSource returns null and
            // control falls through to default resolution.
            if (localXRI != null) {
                // Resolver has temporary resource
                Object data = getResourceData(localXRI);
                input = getResourceInputSource(localXRI, data);
            }
        }

        // Use default resolution
        if (input == null &&
            (xri.getLiteralSystemId() != null || xri.getExpandedSystemId() != null)) {
            // Resolve the URI and open it as a stream
            String systemId = (getUseLiteralSystemId() && xri.getLiteralSystemId() != null) ||
                              xri.getExpandedSystemId() == null ? xri.getLiteralSystemId() :
                              xri.getExpandedSystemId();
            // systemId is the literal id when useLiteralSystemId is on and a literal id exists, or
            // when no expanded id exists; otherwise it is the expanded id. For example, with the
            // flag on, literal "types.xsd" is chosen over its expanded form and is resolved
            // against the base system id.
            URI uri = URI.create(systemId);
            URI baseURI = (xri.getBaseSystemId() != null) ?
                          URI.create(xri.getBaseSystemId()) : null;
            URI resolvedURI = resolveURI(uri, baseURI);

            input = new XMLInputSource(xri);
            input.setSystemId(resolvedURI.toString());
            // Both ids are set to the resolved URI, so relative references inside this entity
            // resolve against its own location rather than the parent's.
            input.setBaseSystemId(resolvedURI.toString());

            // Open stream
            try {
                input.setByteStream(openStream(resolvedURI.toURL()));
            } catch (IOException ex) {
                throw new XNIException(ex);
            }
        }

        return input;
    }

    /**
     * An absolute uri is returned unchanged. A relative one is resolved against baseURI, or else
     * the default base, and IllegalStateException is thrown if both are null. For example, base
     * "dir/main.xsd" with uri "types.xsd" gives "dir/types.xsd".
     */
    protected URI resolveURI(URI uri, URI baseURI) {
        URI resolvedURI = uri;

        if (!uri.isAbsolute()) {
            if (baseURI == null) {
                baseURI = getDefaultBaseURI();
            }

            if (baseURI == null) {
                throw new IllegalStateException("Can't resolve URI because base URI is no specified: " +
                                                uri);
            }

            resolvedURI = baseURI.resolve(uri);
        }

        return resolvedURI;
    }

    /**
     * Every default-resolution path opens its stream here, so the stored user and password apply
     * to all of them.
     */
    protected InputStream openStream(URL url) throws IOException {
        InputStream byteStream = NetUtils.getInputStream(url, user, password);

        return byteStream;
    }

    /**
     * Turns stored resource data into an XNI input: an XMLInputSource is returned as the stored
     * object itself, a DOM Node is wrapped in DOMInputSource, and a String is read through a
     * StringReader. Any other type yields null.
     */
    protected XMLInputSource getResourceInputSource(XMLResourceIdentifier xri,
                                                    Object data) {
        XMLInputSource input = null;

        if (data instanceof XMLInputSource) {
            input = (XMLInputSource) data;
        } else if (data instanceof Node) {
            input = new DOMInputSource((Node) data);
            input.setPublicId(xri.getPublicId());
            // The literal system id is preferred here regardless of useLiteralSystemId; the
            // expanded id is used only when no literal id exists.
            input.setSystemId((xri.getLiteralSystemId() != null) ?
                               xri.getLiteralSystemId() : xri.getExpandedSystemId());
            input.setBaseSystemId(xri.getBaseSystemId());
        } else if (data instanceof String) {
            input = new XMLInputSource(xri);
            input.setSystemId((xri.getLiteralSystemId() != null) ?
                               xri.getLiteralSystemId() : xri.getExpandedSystemId());
            input.setCharacterStream(new StringReader((String) data));
        }

        return input;
    }

    /**
     * The default base, literal-id flag and DOMImplementationLS are copied only when the resolver
     * is first built. Setters called after the first catalog lookup do not reach it.
     */
    protected XMLCatalogResolver getXMLCatalogResolver() {
        if (catalogResolver == null) {
            catalogResolver = new XMLCatalogResolver(XMLCatalogManager.getInstance().getCatalogManager(), user, password);
            catalogResolver.setDefaultBaseURI(defaultBaseURI);
            catalogResolver.setUseLiteralSystemId(useLiteralSystemId);
            catalogResolver.setDomImplementationLS(domImplementationLS);
        }

        return catalogResolver;
    }
}
