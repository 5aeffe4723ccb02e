package com.alvilin.core.xml.catalog;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.XmlCatalogConfig;
import com.alvilin.core.config.common.XmlCatalogManagerConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.apache.xml.resolver.Catalog;
import org.apache.xml.resolver.CatalogEntry;
import org.apache.xml.resolver.CatalogException;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.readers.SAXCatalogReader;

/**
 * Utility class to access and initialize a singleton instance of {@link CatalogManager}. 
 *
 */
public class XMLCatalogManager 
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = XMLCatalogManager.class.getName();
	
	/**
	 * Singleton access.
	 */
	private static XMLCatalogManager instance;

	/**
	 * Underlying OASIS catalog manager.
	 */
	private CatalogManager catalogManager = CatalogManager.getStaticManager();
	
	/**
	 * Runs once, when the class is loaded. If the system property
	 * "com.alvilin.core.xml.catalog.XMLCatalogManager.class" names a class, that class
	 * replaces the default manager. Any exception is rethrown as ExceptionInInitializerError,
	 * which leaves the class unusable for the rest of the JVM's life.
	 */
	static 
	{
		try 
		{
            //allow to replace XML catalog manager
            // set -Dcom.alvilin.core.xml.catalog.XMLCatalogManager.class="your.custom.XMLCatalogManager"
			String mgrClassName = System.getProperty(XMLCatalogManager.class.getName()+".class");
			if (mgrClassName != null) {
                // The named class must extend XMLCatalogManager and have an accessible no-argument
                // constructor. Otherwise the cast or instantiation fails and class initialization
                // aborts.
                Class mgrClass = Class.forName(mgrClassName);
                instance = (XMLCatalogManager) mgrClass.newInstance();
            } else {
                instance = new XMLCatalogManager();
            }
			
            // init() is called only after the constructor has returned, so an overriding init() in
            // a subclass runs with its fields already set.
            instance.init();
		}
		catch (Exception ex) 
		{
			String METHOD_NAME = "static-initializer";
			
			if (logger.isLoggable(Level.FINE))
			    logger.logp(Level.FINE,
			                CLASS_NAME,
			                METHOD_NAME,
			                "Initialization error",
			                ex);

			throw new ExceptionInInitializerError(ex);
		}
	}
	
	/**
	 * Protected constructor to allow subclass extension.
	 * 
	 * @throws XMLCatalogException
	 */
	protected XMLCatalogManager() throws XMLCatalogException 
	{
		super();
	}
	
	/**
	 * @return XMLCatalogManager singleton instance
	 */
	public static XMLCatalogManager getInstance() 
	{
		// Never null once the class has loaded, because a failed initialization throws instead of
		// leaving the field unset.
		return instance;
	}
	
	/**
	 * @return CatalogManager singleton instance
	 */
	public CatalogManager getCatalogManager() 
	{
		return this.catalogManager;
	}
	
	/**
	 * @return singletone {@link Catalog} of underlying {@link CatalogManager}
	 */
	public Catalog getCatalog() 
	{
		// Delegates on every call, so callers always see the catalog currently held by the shared
		// manager.
		return catalogManager.getCatalog();
	}
	
	/**
	 * Initializes catalog manager by reading XML catalog configuration from TW application server config.
	 * Override this and {@link XMLCatalogManager#init(XmlCatalogManagerConfig)} methods
	 * if you need to read XML catalog config elsewhere.
	 * 
	 * @throws XMLCatalogException
	 */
	protected void init() throws XMLCatalogException 
	{
		XmlCatalogManagerConfig managerConfig = TWConfiguration.getInstance().getServer().getXmlCatalogManager();
		
		init(managerConfig);
	}
	
	/**
	 * Initialize catalog manager with provided XML catalog configuration.
	 * Subclasses can override this method if they need to get XML catalog configuration from
	 * other source.
	 * 
	 * @param managerConfig
	 * @throws XMLCatalogException
	 */
	protected void init(XmlCatalogManagerConfig managerConfig) throws XMLCatalogException 
	{
		String METHOD_NAME = "init";
		
		// no xml catalog configuration
		if (managerConfig == null || 
			managerConfig.getXmlCatalogs() == null || 
			managerConfig.getXmlCatalogs().length == 0) 
		{
			if(logger.isLoggable(Level.FINE))
				 logger.logp(Level.FINE, 
		                 CLASS_NAME, 
		                 METHOD_NAME, 
		                 "XML catalog configuration is not specified");
		    // Leaving here does not touch the catalog at all: no reader, OVERRIDE entry or BASE
		    // entry is added.
		    return;
		}

		// get catalog config
		XmlCatalogConfig[] catalogConfigs = managerConfig.getXmlCatalogs();

		// Only the first configured catalog is applied. Any further entries are ignored, and this
		// is logged only at FINE level.
		if (catalogConfigs.length > 1) 
		{
			// TODO support multiple XML catalogs
			if(logger.isLoggable(Level.FINE))
				 logger.logp(Level.FINE, 
		                 CLASS_NAME, 
		                 METHOD_NAME, 
		                 "Support for multiple XML catalogs not implemented yet, using first catalog entry.");
		}
		
		// initialize catalog manager with first XML catalog config
		initCatalog(getCatalog(), catalogConfigs[0]);
	}
	
	/**
	 * Order matters: the reader is registered first, then OVERRIDE, then BASE, and only then is
	 * the catalog file read. A missing or blank file path still leaves the OVERRIDE and BASE
	 * entries in place.
	 */
	protected void initCatalog(Catalog catalog, XmlCatalogConfig catalogConfig) throws XMLCatalogException 
	{
		String METHOD_NAME = "initCatalog";
		
		String catalogFilePath = catalogConfig.getCatalogFile();
		String catalogBaseURI = catalogConfig.getBaseUri();

		// register reader for OASIS Open Catalogs
		registerReader(catalog);		
		
		// set OVERRIDE=YES, so public id has priority over system id when resolving resources
		try 
		{
			Vector<String> overrideEntryArgs = new Vector<String>(1);
			overrideEntryArgs.add("yes");
			CatalogEntry overrideEntry = new CatalogEntry(Catalog.OVERRIDE, overrideEntryArgs);
			catalog.addEntry(overrideEntry);
		}
		catch (CatalogException ex) 
		{
			throw new XMLCatalogException("Couldn't add OVERRIDE catalog entry: " + ex, ex);
		}
		
		// set base URI
		if (catalogBaseURI != null && catalogBaseURI.trim().length() != 0) 
		{
			if(logger.isLoggable(Level.FINE))
				 logger.logp(Level.FINE, 
		                 CLASS_NAME, 
		                 METHOD_NAME, 
		                 "XML catalog base URI: " + catalogBaseURI);			
			try 
			{
				// normalize file separators and make sure the base URI ends with '/'
				String uri = catalogBaseURI.trim();
				// On Windows, "C:\schemas" becomes "C:/schemas/". On systems whose separator is
				// already '/', the replace changes nothing and any backslashes stay.
				uri = uri.replace(File.separatorChar, '/');
				// Cannot fail on an empty string, because a blank base URI was rejected above.
				if (uri.charAt(uri.length() - 1) != '/') {
					uri = uri + '/';
				}

				Vector<String> baseEntryArgs = new Vector<String>(1);
				baseEntryArgs.add(uri);
				CatalogEntry baseEntry = new CatalogEntry(Catalog.BASE, baseEntryArgs);
				catalog.addEntry(baseEntry);		    
			} 
			catch (CatalogException ex) 
			{
				throw new XMLCatalogException("Invalid catalog base URI " + catalogBaseURI + ". " + ex, ex);
			}				
		}

		// read catalog config
		if (catalogFilePath == null || catalogFilePath.trim().length() == 0)
			return;
			
		// A relative path resolves against the JVM's working directory. A missing file is logged
		// at FINE only and is not an error.
		File catalogFile = new File(catalogFilePath);
		if (catalogFile.exists()) 
		{
			// read catalog from provided file
			readRootCatalog(catalog, catalogFile);				
		} 
		else 
		{
			// catalog file doesn't exist
			if(logger.isLoggable(Level.FINE))
				 logger.logp(Level.FINE, 
		                 CLASS_NAME, 
		                 METHOD_NAME, 
		                 "XML catalog file doesn't exist - " + catalogFile);
		}
	}
	
	/**
	 * Reads Catalog data from XML file in OASIS catalog format.
	 * 
	 * @param catalogFile file to read catalog data from.
	 */
	protected void readRootCatalog(Catalog catalog, File catalogFile) throws XMLCatalogException 
	{
		try 
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setValidating(false);
			SAXCatalogReader saxReader = new SAXCatalogReader(spf);			
			// Namespace awareness is required so the root "catalog" element is matched only in the
			// OASIS XML catalog namespace. Validation is off, so the catalog file is not checked
			// against a DTD or schema.
			saxReader.setCatalogParser(
					"urn:oasis:names:tc:entity:xmlns:xml:catalog",
					"catalog",
					"org.apache.xml.resolver.readers.OASISXMLCatalogReader");
		
			InputStream in = new FileInputStream(catalogFile);
			
			try 
			{
				saxReader.readCatalog(getCatalog(), in);
			} 
			finally 
			{
				in.close();
			}
		} 
		catch (CatalogException ex) 
		{
			throw new XMLCatalogException("Invalid catalog " + catalogFile + ": " + ex, ex);
		} 
		catch (IOException ex) 
		{
			throw new XMLCatalogException("Couldn't read catalog from " + catalogFile + ": " + ex, ex);
		}
	}	
	
	/**
	 * Registers OASIS OpenCatalog reader in catalog. 
	 * 
	 * @param catalog where reader to be registered
	 */
	protected void registerReader(Catalog catalog) 
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setValidating(false);
		SAXCatalogReader saxReader = new SAXCatalogReader(spf);			
		saxReader.setCatalogParser(
				"urn:oasis:names:tc:entity:xmlns:xml:catalog",
				"catalog",
				"org.apache.xml.resolver.readers.OASISXMLCatalogReader");
		
		// Catalog data the Catalog parses under the "application/xml" MIME type is read with this
		// OASIS XML reader.
		catalog.addReader("application/xml", saxReader);
	}
}
