package com.alvilin.expimp.ibmInterchange;

import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Class which knows how to process Pre-Thunder zip files
 *
 */
public class PreThunderZipFileHandler {

   private static Logger logger  = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

   private File ivFileLocation = null;

   /** Define constants for Pre-Thunder markers.
    */
   private static final String PRE_THUNDER_DEFINITION_FILE = "ProcessDefinitions.xml";
   private static final String PRE_THUNDER_META_FILE = "META-INF/AlraNoMetaInf.xml";

   /**
    * Store file location
    * @param fileLocation
    */
   public PreThunderZipFileHandler(File fileLocation) {
      ivFileLocation = fileLocation;
   }

   /**
    * Check for supported Pre-Thunder content.
    * @return boolean - true if contains supported content, false otherwise.
    */
   public boolean hasSupportedContent() {
      boolean hasDefinitionFile = false;
      boolean hasMetaFile = false;

      if(ivFileLocation == null) {
         throw new IllegalArgumentException("No file location specified.");
      }

      ZipFile zipFile = null;
      try{
         zipFile = new ZipFile(ivFileLocation, ZipFile.OPEN_READ);

         // Get enumeration through zip file.
         Enumeration<?> zipFileEntries = zipFile.entries();

         ZipEntry currentEntry = null;
         String currentEntryName = null;

         // Look for supported content.
         while(zipFileEntries.hasMoreElements() && (!hasDefinitionFile || !hasMetaFile)) {
            currentEntry = (ZipEntry)zipFileEntries.nextElement();
            currentEntryName = currentEntry.getName();

            if (currentEntryName.equals(PRE_THUNDER_DEFINITION_FILE)) {
              hasDefinitionFile = true;
            }

            if (currentEntryName.equals(PRE_THUNDER_META_FILE)) {
              hasMetaFile = true;
            }
         } // end while
      } catch(IOException ioe) {
         // An archive that cannot be opened is logged and reported as unsupported, because both
         // flags stay false.
         logger.log(Level.SEVERE, "Error occurred while unzipping file: " + ivFileLocation, ioe);
      } finally {
         if (zipFile != null) {
            try {
               zipFile.close();
            } catch (IOException e) {
               // log first-chance exception for debug purposes
               logger.log(Level.FINE, "Exception while closing a zip file.", e);
            }
         }
      }
      return (hasDefinitionFile && hasMetaFile);
   }

}
