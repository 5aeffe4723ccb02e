package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Map;

/**
 * Writes longs: a 1 bit and the index of a value seen before, or a 0 bit and the value as a
 * small long.
 */
public class OutputLongDictionary extends OutputDictionary {

   private final Map<Long, Integer> indexes = CollectionsFactory.newHashMap();

   public OutputLongDictionary(String name) {
      super(name);
   }

   public void write(BitOutput out, long value) {
      Integer index = indexes.get(value);
      if (index != null) {
         out.write(1, 1);
         out.write(index, getBitLength());
         hit();
      }
      else {
         out.write(0, 1);
         out.writeSmallLong(value);
         indexes.put(value, grow());
         miss();
      }
   }

   protected void clear() {
      indexes.clear();
   }
}
