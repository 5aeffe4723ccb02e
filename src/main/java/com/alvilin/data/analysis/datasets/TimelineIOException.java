package com.alvilin.data.analysis.datasets;

/**
 * Failure to store or read the bytes of a timeline.
 */
public class TimelineIOException extends RuntimeException {

   private static final long serialVersionUID = 1L;

   public TimelineIOException(String message) {
      super(message);
   }

   public TimelineIOException(Throwable cause) {
      super(cause);
   }
}
