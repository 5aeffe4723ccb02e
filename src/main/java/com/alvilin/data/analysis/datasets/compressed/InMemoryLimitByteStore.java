/*
 * Holds written bytes in a growable in-memory array and spills anything beyond a size cap to a
 * temporary file, then serves random-access reads over the combined sequence. The writer starts
 * with a 1 MiB array and doubles it up to maxBufferSize; once a doubling would pass that cap, it
 * opens a temp file and sends every later byte there. newReader() closes the writer, so writing
 * and reading happen in two phases. Each reader treats offsets below the memory count as array
 * bytes and the rest as file bytes. free() releases the writer, the open readers and the temp
 * file.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.data.analysis.datasets.TimelineIOException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InMemoryLimitByteStore implements ByteStore {

   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

   private static final String CLASS_NAME = InMemoryLimitByteStore.class.getName();
   private static final int MIN_BUFFER_SIZE = 0x100000;

   private static final int DEFAULT_MAX_BUFFER_SIZE = 0x1000000;

   private WriterImpl writer;
   private List<ReaderImpl> openReaders = CollectionsFactory.newArrayList();
   private int maxBufferSize;

   /**
    * memoryBufferCount counts the valid bytes in this array; any bytes in the file logically come
    * after them.
    */
   private byte[] memoryBuffer = new byte[MIN_BUFFER_SIZE];
   private int memoryBufferCount;
   private File file;
   private RandomAccessFile randomAccessFile;
   private int fileSize;

   public InMemoryLimitByteStore() {
      this(DEFAULT_MAX_BUFFER_SIZE);
   }

   public InMemoryLimitByteStore(int maxBufferSize) {
      this.maxBufferSize = maxBufferSize;
   }

   public int getMaxBufferSize() {
      return maxBufferSize;
   }


   public Writer getWriter() {
      if (writer == null)
         writer = new WriterImpl();
      return writer;
   }

   /**
    * Closing the writer here makes any later write throw IllegalStateException, which keeps the
    * size stable for readers.
    */
   public Reader newReader() {
      if (writer != null)
         writer.close();
      ReaderImpl rc = new ReaderImpl();
      openReaders.add(rc);
      return rc;
   }

   /**
    * deleteOnExit removes the file when the JVM exits if free() never deletes it first.
    */
   protected File createTempFile() throws IOException {
      File file = File.createTempFile("bytestore.", ".tmp");
      file.deleteOnExit();
      return file;
   }

   public int size() {
      return memoryBufferCount + fileSize;
   }

   private void closeReader(ReaderImpl reader) {
      openReaders.remove(reader);
   }

   private void allocateFile() {
      assert file == null;
      try {
         file = createTempFile();
         randomAccessFile = new RandomAccessFile(file, "rw");
      }
      catch (IOException e) {
         throw new TimelineIOException(e);
      }
   }

   private class WriterImpl implements Writer {

      private boolean closed;
      /**
       * Once this is false it never becomes true again; the memory bytes stay in place and later
       * bytes append to the file.
       */
      private boolean memoryWrite = true;

      public void write(byte[] bytes, int offset, int length) {
         checkClosed();
         // The test uses >=, so a write that would exactly fill the buffer also triggers growth.
         // For example, 1,048,000 bytes plus 1,000 more reaches the 1 MiB length and grows the
         // buffer to 2 MiB; at the 16 MiB default, doubling to 32 MiB fails and the writer
         // switches to the file.
         while (memoryWrite && memoryBufferCount + length >= memoryBuffer.length) {
            if (!growBuffer()) {
               allocateFile();
               memoryWrite = false;
            }
         }
         if (memoryWrite) {
            System.arraycopy(bytes, offset, memoryBuffer, memoryBufferCount, length);
            memoryBufferCount += length;
         }
         else {
            writeToFile(bytes, offset, length);
         }
      }

      private void writeToFile(byte[] bytes, int offset, int length) {
         try {
            randomAccessFile.write(bytes, offset, length);
            fileSize += length;
         }
         catch (IOException e) {
            throw new TimelineIOException(e);
         }
      }

      public void free() {
         close();
         memoryBuffer = null;
      }

      public void close() {
         final String METHOD_NAME = "close";
         if (!closed) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ByteStore final size = " + size());
         }
         closed = true;
      }

      private void checkClosed() {
         if (closed)
            throw new IllegalStateException("writer closed");
      }

      /**
       * Returns false without allocating when the doubled size would exceed the cap, which tells
       * write() to switch to the file.
       */
      private boolean growBuffer() {
         int newSize = memoryBuffer.length * 2;
         if (newSize <= getMaxBufferSize()) {
            byte[] newBuf = new byte[newSize];
            System.arraycopy(memoryBuffer, 0, newBuf, 0, memoryBufferCount);
            memoryBuffer = newBuf;
            return true;
         }
         else return false;
      }

   }

   public void free() {
      if (writer != null) {
         writer.free();
         writer = null;
      }
      // The loop works on a copy because reader.free() calls closeReader, which removes the reader
      // from openReaders while the loop runs.
      for (ReaderImpl reader : new ArrayList<ReaderImpl>(openReaders)) {
         reader.free();
      }
      openReaders.clear();
      if (randomAccessFile != null) {
         try {
            randomAccessFile.close();
         }
         catch (IOException e) {   // NOSONAR
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
         }
         randomAccessFile = null;
      }
      if (file != null) {
         file.delete();
         file = null;
      }
   }


   /**
    * Reader over the memory buffer followed by the overflow file.
    */
   private class ReaderImpl implements Reader {

      private int pos = 0;
      private boolean closed;

      protected void free() {
         close();
      }

      /**
       * An offset equal to size() is allowed and positions the reader at the end.
       */
      public void seek(int offset) {
         if (offset < 0 || offset > size())
            throw new IllegalArgumentException("offset " + offset + " out of range 0 to " + size());
         pos = offset;
      }

      public int pos() {
         return pos;
      }

      public int read(byte[] bytes, int offset, int length) {
         checkClosed();
         int end = pos + length;
         if (end <= memoryBufferCount)
            System.arraycopy(memoryBuffer, pos, bytes, offset, length);
         else {
            if (end > size()) {
               throw new TimelineIOException("Attempt to read off end of byte store " + end + " >= " + size());
            }
            int toRead = length;
            int inMemory = memoryBufferCount - pos;
            // Reads that span both regions take the memory part first and then read the file from
            // position 0. For example, with 100 bytes in memory, pos 90 and length 20, 10 bytes
            // come from memory and 10 from the file at 0; with pos 120, fp is 20.
            long fp = pos - memoryBufferCount;
            if (inMemory > 0) {
               System.arraycopy(memoryBuffer, pos, bytes, offset, inMemory);
               toRead -= inMemory;
               offset += inMemory;
               fp = 0;
            }
            readFromFile(bytes, offset, toRead, fp);
         }
         pos = end;
         return length;
      }

      private void checkClosed() {
         if (closed)
            throw new IllegalStateException("ByteStore has been closed");
      }

      public int size() {
         return InMemoryLimitByteStore.this.size();
      }

      public void close() {
         closeReader(this);
         closed = true;
      }

   }

   /**
    * Every reader shares one RandomAccessFile, so the lock on the store keeps each seek and
    * readFully pair from interleaving with another reader's pair.
    */
   private synchronized void readFromFile(byte[] bytes, int offset, int length, long fp) {
      try {
         randomAccessFile.seek(fp);
         randomAccessFile.readFully(bytes, offset, length);
      }
      catch (IOException e) {
         throw new TimelineIOException(e);
      }
   }

}
