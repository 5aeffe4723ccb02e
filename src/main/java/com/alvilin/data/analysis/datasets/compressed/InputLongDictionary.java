/*
 * Decodes what OutputLongDictionary wrote: a flag bit, then either an index of bit length
 * getBitLength() or a new value. Values must be read in the writer's order so both sides grow, and
 * reset, alike.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

/**
 * Reads longs written by {@link OutputLongDictionary}.
 */
public class InputLongDictionary extends GrowableDictionary {

   private final List<Long> values = CollectionsFactory.newArrayList();

   public long read(BitInput in) {
      if (in.read(1) == 1) {
         return values.get(in.read(getBitLength()));
      }
      long value = in.readSmallLong();
      int index = grow();
      values.add(index, value);
      return value;
   }

   protected void clear() {
      values.clear();
   }
}
