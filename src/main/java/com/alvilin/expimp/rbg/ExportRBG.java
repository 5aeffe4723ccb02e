package com.alvilin.expimp.rbg;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.logger.WLELoggerConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes every bundle of a group into one zip, with one properties entry per bundle, named in the
 * form ImportRBG parses back.
 */
public class ExportRBG {


	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");

	private static final String CLASS_NAME = ExportRBG.class.getName();
	/** Constant for an empty string */
	private static final String EMPTY_STRING = "";

	/** Constant for the underscore separator used in constructing the separate resource bundle file names. */
	private static final String UNDERSCORE = "_";

	/**
	 * The suffix constant used in constructing the resource bundle file names.
	 */
	private static final String SUFFIX = ".properties";

	/**
	 * This method scans through the resource bundle group and exports each bundle
	 * as its own properties file. A single resource bundle group object is used,
	 * so each file writes out a separate resource bundle.
	 *
	 * @param genericResourceBundleGroupObject The bundle group to be exported
	 * @return The Zipped file with the contents
	 * @throws IOException
	 */
	public static byte[] exportRBG(TWResourceBundleGroup genericResourceBundleGroupObject)
	throws IOException
	{
		// Setup the datastream and the Zip output stream
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream( byteArray );

		// build the filenames and write the output stream...
		TWResourceBundle bundle;
		StringBuffer name;
		for( Iterator iter = genericResourceBundleGroupObject.getResourceBundles().iterator(); iter.hasNext(); )
		{
			bundle = ( TWResourceBundle ) iter.next();
			// Entry name is the group name, then "_" and the locale string unless that is empty.
			// For group "Labels", locale fr_CA gives "Labels_fr_CA.properties" and the root locale
			// gives "Labels.properties".
			name = new StringBuffer( genericResourceBundleGroupObject.getName() );
			String localeName = bundle.getLocale().toString();
			if ( !EMPTY_STRING.equals( localeName ) )
			{
				name.append( UNDERSCORE ).append( localeName );
			}
			name.append( SUFFIX );
			// Zip entry names must be unique, so two bundles whose locales print the same make
			// putNextEntry throw a ZipException.
			writeSeparateFile( zip, name.toString(), exportRB( bundle ) );
		}
		zip.flush();
		zip.close();

		// Read only after close, because closing writes the zip's central directory. Bytes taken
		// earlier would not form a complete archive.
		return byteArray.toByteArray();

	}

	/**
	 * This method scans the passed bundle and produces a properties file from it.
	 *
	 * @param bundle The resource bundle to export
	 * @return The properties file contents as an array of bytes
	 * @throws IOException
	 */
	public static byte[] exportRB(TWResourceBundle bundle) throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
        Properties props = new Properties();
        populateProperties(props,bundle);
        props.store(os,EMPTY_STRING);
		os.flush();
		os.close();
		return os.toByteArray();
	}

	/**
	 * This is a helper method that is used to convert a resource bundle (TW version)
	 * into a properties object.
	 * @param props         the properties object being created
	 * @param bundle        the TW resource bundle version to be converted
	 */
	private static void populateProperties(Properties props, TWResourceBundle bundle)
	{
		for(Iterator iter = (bundle.getResourceBundleKeys()).iterator(); iter.hasNext(); )
		{
			TWResourceBundleKey key = (TWResourceBundleKey)iter.next();
			String stringKey = key.getKey();
			// Properties is a Hashtable, so a null key or value throws NullPointerException and a
			// repeated key keeps the last value.
			props.put(stringKey, key.getValue());
		}
	}

	/**
	 * This utility method writes out a single ZipEntry
	 *
	 * @param zip		The zip output stream to write this entry into
	 * @param fileName  The file name within the zip file
	 * @param data      The file data
	 * @throws IOException
	 */
	private static void writeSeparateFile(ZipOutputStream zip, String fileName, byte[] data) throws IOException
	{
		ZipEntry descriptionEntry = new ZipEntry(fileName);
	    zip.putNextEntry(descriptionEntry);
	    zip.write(data);

	}
}
