package com.alvilin.expimp.rbg;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip in the form ExportRBG writes and merges each ".properties" entry into the group's
 * bundle whose locale matches the entry name.
 */
public class ImportRBG {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");

	private static final String CLASS_NAME = ImportRBG.class.getName();
	private static final String EMPTY_STRING = "";
	private static final String UNDERSCORE = "_";
	private static final String SUFFIX = ".properties";


	/**
	 * This method imports a ResourceBundleGroup zip file into the given group. Each
	 * bundle of the TWResourceBundleGroup is populated from the matching separate file.
	 *
	 * @param group    The resource group to store within
	 * @param data     The Zip file byte array
	 * @param override Whether or not to override values
	 * @throws BusinessDelegateException
	 */
	public static void importRBG(TWResourceBundleGroup group ,
								   byte[] data ,
								   boolean override)
	throws BusinessDelegateException
	{
		ZipInputStream zipInput = new ZipInputStream( new ByteArrayInputStream(data) );
		int i;

		ZipEntry zipEntry;
		String rbgName=EMPTY_STRING;
		List<String> names = new ArrayList<String>();

		try
        {
             /*
                  * Go through the input file to read the zip entries and determine the name
                  * of the resource bundle group (portion of the filenames that all have in common...)
                  */

			while( (zipEntry=zipInput.getNextEntry()) !=null)
			{
				String filename = zipEntry.getName();
				names.add(filename);

				if(rbgName.length()==0)	//first pass..set as base name
				{
					rbgName=filename;
				}
				else
				{
					// truncate the RBG name to the most common leading filename chars among the entries
					i=0;
					// charAt runs past the end when one name is a prefix of the other. i then
					// equals the shorter length, which is the length the substring needs.
					try{
						while(rbgName.charAt(i)==filename.charAt(i))
							i++;
					}catch(IndexOutOfBoundsException e)
					{}
					rbgName=rbgName.substring(0,i);
				}
			}
			zipInput.closeEntry();
			// The locale code starts at the same index in every entry: the latest start that any
			// entry shows, so that a group name part such as "_it" is not taken for a locale.
			int localeStart = 0;
			for (String filename : names)
				localeStart = Math.max(localeStart, getLocaleStart(filename, rbgName.length()));

			/*
                  * loop through the zipped file entries and parse up the different bundles..
                  * The rbg name (the common part in all filenames) is stripped from the filename..
                  * for example, rbg name is "Resource_Group_1", and an entry name is
                  * "Resource_Group_1_US_EN.properties", the locale is set to "US_EN".
                  */

			zipInput = new ZipInputStream( new ByteArrayInputStream(data) );

			// The first stream is used up and cannot rewind, so the same bytes are read again
			// through a new stream.
			while( (zipEntry=zipInput.getNextEntry()) !=null)
			{
				String name = zipEntry.getName();

				// extract the locale code and update the matching bundle
				if( !zipEntry.isDirectory() && name.endsWith( SUFFIX ) )
				{
					// the file name in general is set as N_LL_CC_VV, where LL is the language, CC is the country, and VV is the variant
					// a placeholder name is prefixed so the filename locale code can be reused
					Locale locale = getLocaleFromFileName("tmp"+name.substring(localeStart));
					// The stream is positioned on this entry. Loading reads to the entry's end and
					// leaves the stream open for the next entry.
					updateBundleGroup(group, override, zipInput, rbgName, locale);
					zipInput.closeEntry();
				}
			}
		}
		catch( IOException ioe )
		{

			// Entries processed before the failure stay applied to the group.
			WLELoggerUtils.logError(logger,"exception.no.data",new Object[]{ioe.getMessage()},ioe);
			throw BusinessDelegateException.asBusinessDelegateException(ioe);
		}
	}

	/**
	 * This method uses the passed parameters to create (if it doesn't exist) or to get
	 * an existing bundle object (that of the file locale) and populates the corresponding
	 * bundle from the parsed out properties file.
	 *
	 * @param group        The bundle group to store within
	 * @param override     Whether or not to override
	 * @param zipInput     The stream from the zip file for a given bundle's file
	 * @param name         The name of the bundle group
	 * @param locale       The locale to set for the given bundle
	 * @throws IOException
	 */
	public static void updateBundleGroup (TWResourceBundleGroup group ,
									boolean override ,
									InputStream zipInput,
									String name ,
									Locale locale
									) throws IOException
	{
		// A missing bundle is created and added to the group before its properties are read, so it
		// stays in the group even if reading fails.
		TWResourceBundle bundle=group.findBundleByLocale(locale);
		if(bundle==null)
		{
			bundle= new TWResourceBundle(group);
			bundle.setLocaleCountry(locale.getCountry());
			bundle.setLocaleLanguage(locale.getLanguage());
			bundle.setLocaleVariant(locale.getVariant());
			group.addResourceBundle(bundle);
		}
		Map<String, String> props = loadProperties(zipInput);
		storeChanges(bundle, props, override);
	}

	/**
	 * This method uses the passed parameters to create or find
	 * a resource bundle object (matching the file name locale), and set the values as needed.
	 *
	 * @param group      The group to store within
	 * @param override   Whether or not to override the existing values
	 * @param properties The relevant properties separate file within
	 * @param name       The file name from which the locale is taken
	 * @throws IOException
	 */
    public static void updateBundleGroup (TWResourceBundleGroup group ,
										boolean override, Properties properties,
										String name)    throws IOException
	{
	    // If name contains an underscore it must also contain a later ".", as in
	    // "Labels_fr.properties".
	    final Locale locale = getLocaleFromFileName(name);
		TWResourceBundle bundle=group.findBundleByLocale(locale);
		if(bundle==null)
		{
			bundle= new TWResourceBundle(group);
			bundle.setLocaleCountry(locale.getCountry());
			bundle.setLocaleLanguage(locale.getLanguage());
			bundle.setLocaleVariant(locale.getVariant());
			group.addResourceBundle(bundle);
		}
		storeChanges(bundle, new HashMap(properties), override);
	}

	/**
	 * This method will store any changes (new or updated keys)
	 *
	 * @param bundle   The bundle to store with
	 * @param pairs    The properties to store with
	 * @param override Controls whether or not existing key values are changed.
	 *                 If true, then they are changed, if false, then the values are not changed!
	 */
	private static void storeChanges(TWResourceBundle bundle, Map<String, String> pairs, boolean override)
	{
		// New keys are always added, and existing keys change only when override is set. Keys
		// absent from pairs are never removed.
		for (final String key : pairs.keySet())
		{
			TWResourceBundleKey rbk = bundle.findTWResourceBundleKey(key);
            if (rbk == null)
            {
                // The key does not exist if we are here, so create a new one
                rbk=new TWResourceBundleKey(bundle);
                rbk.setResourceBundleId(bundle.getId());
                rbk.setKey(key);
                rbk.setValue(pairs.get(key));
                bundle.addResourceBundleKey(rbk);
            }
            else if(override)
            {
                // the key exists and we must override, otherwise nothing changes
                rbk.setValue(pairs.get(key));
            }
		}

	}

	/**
	 * This method parses up any stream into a properties map object.
	 *
	 * @param zipInput The stream from the zip file
	 * @return The properties map with the bundle entries (name-value pairs) stored within
	 * @throws IOException
	 */
	private static Map<String, String> loadProperties(InputStream zipInput) throws IOException
	{
		Properties props = new Properties();
		props.load(zipInput);

		return new HashMap(props);
	}

	/**
	 * Returns the index in name where the locale code starts: the last underscore, at or before
	 * limit, that is followed by a language code. Returns limit when there is none.
	 */
	private static int getLocaleStart(String name, int limit)
	{
		List<String> languages = Arrays.asList(Locale.getISOLanguages());
		int start = limit;
		for (int k = name.indexOf(UNDERSCORE); k >= 0 && k <= limit; k = name.indexOf(UNDERSCORE, k + 1))
		{
			int end = k + 1;
			while (end < name.length() && name.charAt(end) != '_' && name.charAt(end) != '.')
				end++;
			if (languages.contains(name.substring(k + 1, end)))
				start = k;
		}
		return start;
	}

	/**
	 * This method extracts the locale information from the passed filename. The locale is
	 * constructed from the filename convention.
	 *
	 * @param name The file name to extract from
	 * @return The locale object
	 */
	private static Locale getLocaleFromFileName(String name)
	{
		// Format will be Name_XX_YY_ZZ.properties where XX is language, YY is country, and ZZ is variant
		// Default to the empty locale if none found...
		Locale locale=new Locale(EMPTY_STRING);
		String localeString=null;
		// "tmp_en_US.properties" yields "en_US", which is two tokens and gives Locale("en","US").
		// Empty tokens are skipped, so "tmp_en__US.properties" also gives two. Zero tokens or more
		// than three leave the root locale.
		if(name.indexOf(UNDERSCORE)>0) // grab the XX_YY_ZZ from the entry
		{
			localeString=name.substring(name.indexOf(UNDERSCORE)+1,name.lastIndexOf("."));
			StringTokenizer tok= new StringTokenizer(localeString,UNDERSCORE);
			int count = tok.countTokens();
			switch(count)
			{
				case 1:
					locale = new Locale(tok.nextToken());
					break;
				case 2:
					locale = new Locale(tok.nextToken(),tok.nextToken());
					break;
				case 3:
					locale = new Locale(tok.nextToken(),tok.nextToken(),
							tok.nextToken());
					break;
			}


		}
		return locale;
	}

}
