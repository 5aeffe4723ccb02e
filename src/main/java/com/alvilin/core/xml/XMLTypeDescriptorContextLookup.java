/*
 * Process-wide cache of XMLTypeDescriptorContext objects keyed by versioning context, holding up
 * to 50 entries through its cache superclass. A miss builds a context over all classes of the
 * key's snapshot, and any added, changed or deleted class drops the whole cached context for that
 * versioning context.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

public class XMLTypeDescriptorContextLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, XMLTypeDescriptorContext>
{
   private static XMLTypeDescriptorContextLookup instance = new XMLTypeDescriptorContextLookup(50);

   protected XMLTypeDescriptorContextLookup(int maxSize)
   {
      super("XMLTypeDescriptorContext", maxSize);
   }
   
   public static XMLTypeDescriptorContextLookup getInstance()
   {
      return instance;
   }
   
   @Override
   protected VersioningContext getContext(VersioningContext key)
   {
      return key;
   }
   
   protected void handleItemAddedOrModified(VersioningContext context, ID id)
   {
      handleItemChange(context,id);
   }
   
   protected void handleItemDeleted(VersioningContext context, ID id)
   {
      handleItemChange(context,id);
   }

   private void handleItemChange(VersioningContext context, ID id)
   {
      // Only class changes matter; changes to items of other types leave the cached context in
      // place.
      if(POType.TWClass.equals(id.getType()))
      {
         //if a twclass changed the entire xmltypedescriptor context for that context is dropped.
         this.remove(context);
      }
   }
   
   @Override
   public XMLTypeDescriptorContext serverLookup(VersioningContext key)
   {
      try
      {
         // Built from the snapshot of the key, covering every class in it.
         return new XMLTypeDescriptorContext(VersioningContext.toSnapshot(key));
      }
      catch (AlraNoException e)
      {
         // Wrapped as a runtime exception because serverLookup declares no checked exceptions.
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }
   
}
