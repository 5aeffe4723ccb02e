package com.alvilin.expimp.ibmInterchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Class which knows how to process zip files for BPMN workflow content
 *
 */
public class BPMNZipFileHandler {
   private static Logger logger = Logger.getLogger("bpmn2Import");
   private File ivFileLocation = null;

   /** Define constants for supported workflow content.
    */
   private static final String BPMN20_NAMESPACE                       = "http://www.omg.org/spec/BPMN/20100524/MODEL";
   private static final String COMPASS_VERSION_FILE                   = "BusinessCompassVersion.xml";

   /**
    * Store file location
    * @param fileLocation
    */
   public BPMNZipFileHandler(File fileLocation) {
      ivFileLocation = fileLocation;
   }

   /**
    * Check for supported contained file types. Current supported types are BPMN 2.0.
    * @return boolean - true if contains supported content, false otherwise.
    */
   public boolean hasSupportedContent() {
      boolean supportedContentFound = false;

      // A null location fails fast with an unchecked exception rather than being reported as
      // unsupported content.
      if(ivFileLocation == null) {
         throw new IllegalArgumentException("No file location specified.");
      }

      ZipFile zipFile = null;
      try{
         // A missing, unreadable or non-zip file lands in the IOException handler below, so the
         // method returns false instead of throwing.
         zipFile = new ZipFile(ivFileLocation, ZipFile.OPEN_READ);

         // Get enumeration through zip file.
         Enumeration<?> zipFileEntries = zipFile.entries();

         ZipEntry currentEntry = null;
         String currentEntryName = null;
         InputStream inputStream = null;
         BufferedReader bufferedReader = null;
         String line = null;

         // Look for supported content.
         while(zipFileEntries.hasMoreElements() && !supportedContentFound) {
            currentEntry = (ZipEntry)zipFileEntries.nextElement();
            currentEntryName = currentEntry.getName();
            // Directories have no content to read. The version file is skipped by exact name, so
            // the same file nested under a folder is still scanned.
            if (!ignore(currentEntryName) && ! currentEntry.isDirectory()) {
               try {
                  inputStream = zipFile.getInputStream(currentEntry);
                  // This reader uses the platform default charset. The namespace is plain ASCII,
                  // so it matches in any ASCII-compatible encoding.
                  bufferedReader =
                          new BufferedReader(new InputStreamReader(inputStream));
                  while((line = bufferedReader.readLine()) != null) {
                     // This is a plain substring test per line. The namespace appearing in a
                     // comment or attribute value also counts as BPMN 2.0 content.
                     if (line.indexOf(BPMN20_NAMESPACE) >= 0) {
                        supportedContentFound = true;
                        break;
                     }

                  } // end while
               } finally {
                  try {
                     if (inputStream != null) {
                        inputStream.close();
                     }
                     if (bufferedReader != null) {
                        bufferedReader.close();
                     }
                  } catch (IOException e) {
                     // log first-chance exception for debug purposes
                     logger.log(Level.FINE, "Exception while closing streams", e);
                  }
               } // end finally
            } //end if
         } //end while
      } catch(IOException ioe) {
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

      return supportedContentFound;
   }

   /**
    * Ignore certain files in .bar file.
    * @param name - name of file.
    * @return boolean - true if should be ignored, false if not.
    */
   private boolean ignore(String name) {

      boolean result = false;

      // Only an exact, whole-name match is ignored. A null name is never ignored.
      if(name != null && name.equals(COMPASS_VERSION_FILE)) {
         result = true;
      }

      return result;

   }

}
