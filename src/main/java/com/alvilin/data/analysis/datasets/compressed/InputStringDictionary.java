/*
 * Decodes what OutputStringDictionary wrote, one flag bit then an index or a new string. Reading
 * in the writer's order keeps the index width and any reset of the list in step with the writer.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

/**
 * Reads strings written by {@link OutputStringDictionary}.
 */
public class InputStringDictionary extends GrowableDictionary {

   private final List<String> values = CollectionsFactory.newArrayList();

   public String read(BitInput in) {
      if (in.read(1) == 1) {
         return values.get(in.read(getBitLength()));
      }
      String value = in.readString();
      int index = grow();
      values.add(index, value);
      return value;
   }

   protected void clear() {
      values.clear();
   }
}
