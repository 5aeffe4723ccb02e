package com.alvilin.data.analysis.datasets.compressed;

/**
 * A growing sequence of bytes, written once and then read at any offset.
 */
public interface ByteStore {

   Writer getWriter();

   /**
    * Opens a reader positioned at offset 0.
    */
   Reader newReader();

   int size();

   /**
    * Releases the bytes and any file behind them.
    */
   void free();

   interface Writer {

      void write(byte[] bytes, int offset, int length);

      void close();

      void free();
   }

   interface Reader {

      void seek(int offset);

      int pos();

      /**
       * Reads exactly <code>length</code> bytes and returns that length.
       */
      int read(byte[] bytes, int offset, int length);

      int size();

      void close();
   }
}
