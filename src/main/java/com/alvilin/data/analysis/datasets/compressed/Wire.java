package com.alvilin.data.analysis.datasets.compressed;

/**
 * Constants and time scaling of the compressed timeline format. Times and durations are stored
 * in whole seconds.
 */
public final class Wire {

   /**
    * Width of an event code; codes are EventType ordinals.
    */
   public static final int EVENT_BITS = 4;

   /**
    * The code that ends a session; no EventType has this ordinal.
    */
   public static final int END_OF_STREAM_EVENT = (1 << EVENT_BITS) - 1;

   /**
    * Width of a business data type code (0 string, 1 double, 2 date, 3 KPI).
    */
   public static final int BUSINESS_DATA_TYPE_BITS = 3;

   private static final long UNIT = 1000L;

   private Wire() {
   }

   public static long shrinkDate(long millis) {
      return millis / UNIT;
   }

   public static long growDate(long value) {
      return value * UNIT;
   }

   public static long shrinkDuration(long millis) {
      return millis / UNIT;
   }

   public static long growDuration(long value) {
      return value * UNIT;
   }
}
