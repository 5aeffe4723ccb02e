package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Map;

/**
 * Writes strings: a 1 bit and the index of a value seen before, or a 0 bit and the string.
 */
public class OutputStringDictionary extends OutputDictionary {

   private final Map<String, Integer> indexes = CollectionsFactory.newHashMap();

   public OutputStringDictionary(String name) {
      super(name);
   }

   public void write(BitOutput out, String value) {
      Integer index = indexes.get(value);
      if (index != null) {
         out.write(1, 1);
         out.write(index, getBitLength());
         hit();
      }
      else {
         out.write(0, 1);
         out.writeString(value);
         indexes.put(value, grow());
         miss();
      }
   }

   protected void clear() {
      indexes.clear();
   }
}
