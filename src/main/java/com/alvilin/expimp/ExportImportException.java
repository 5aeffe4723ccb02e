package com.alvilin.expimp;

import com.alvilin.core.AlraNoException;

/**
 * A failure while exporting objects to XML or overlaying them from it.
 */
public class ExportImportException extends AlraNoException {

   private static final long serialVersionUID = 1L;

   public ExportImportException(String message, Throwable cause) {
      super(message, cause);
   }

   /**
    * Returns the throwable itself when it already is one, otherwise wraps it.
    */
   public static ExportImportException asExportImportException(Throwable t) {
      if (t instanceof ExportImportException) {
         return (ExportImportException) t;
      }
      return new ExportImportException(t == null ? null : t.getMessage(), t);
   }
}
