package com.alvilin.data.analysis.datasets.compressed;

/**
 * Numbers the values of a dictionary in the order they are first seen. An index is written in
 * just enough bits for the entries so far, so writer and reader, adding the same values in the
 * same order, agree on its width. A full dictionary is cleared and starts again.
 */
public abstract class GrowableDictionary {

   static final int MAX_ENTRIES = 1 << 16;

   private int size;
   private int bitLength;
   private boolean reset;

   /**
    * @return the number of bits an index of this dictionary takes
    */
   public int getBitLength() {
      return bitLength;
   }

   public boolean hasBeenReset() {
      return reset;
   }

   /**
    * Makes room for one more value and returns its index.
    */
   protected int grow() {
      if (size == MAX_ENTRIES) {
         clear();
         size = 0;
         bitLength = 0;
         reset = true;
      }
      int index = size++;
      while ((1 << bitLength) < size) {
         bitLength++;
      }
      return index;
   }

   /**
    * Forgets all values.
    */
   protected abstract void clear();
}
