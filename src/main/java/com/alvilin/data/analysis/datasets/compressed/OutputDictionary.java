/*
 * Tracks hit and miss counts for a named output dictionary, which subclasses report by calling
 * hit() or miss(), and logs them at FINE level.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides common dictionary functionality.
 */
public abstract class OutputDictionary extends GrowableDictionary {

   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

   private static final String CLASS_NAME = OutputDictionary.class.getName();

   /**
    * Evaluated once when the class loads, so enabling FINE logging later does not start counting.
    */
   public static final boolean logDebug = logger.isLoggable(Level.FINE);

   private String name;

   private int hits;
   private int misses;
   private long hitLength;

   protected OutputDictionary(String name) {
      this.name = name;
   }

   protected void hit() {
      if (logDebug) {
         hits++;
         // Adds the getBitLength() value at the time of each hit, and printStats() averages this
         // total over the hits.
         hitLength += getBitLength();
      }
   }

   protected void miss() {
      if (logDebug) {
         misses++;
      }
   }

   public void printStats() {
      final String METHOD_NAME = "printState";
      if (logDebug) {
         int total = hits + misses;
         // For example, 30 hits and 10 misses give 75 percent, and a hitLength of 240 gives an
         // average of 8 bits; both values are 0 when there are no hits or lookups.
         int percent = total == 0 ? 0 : (int) (hits * 100L / total);
         int encoding = hits == 0 ? 0 : (int) (hitLength / hits);
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Dictionary '" + name + "':\n" +
                     "  hits = " + hits + " (" + percent + "%) at average " + encoding + " bits" +
                     (hasBeenReset() ? " RESET" : ""));
      }
   }
}
