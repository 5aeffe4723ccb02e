package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * What objects being exported or overlaid need to know of the transfer: the versioning context
 * they go to, and whether coaches of the package need the transform of older coach layouts.
 */
public class ExportImportContext {

   private final VersioningContext versioningContext;
   private final boolean coachTransformRequired;

   public ExportImportContext(VersioningContext versioningContext, boolean coachTransformRequired) {
      this.versioningContext = versioningContext;
      this.coachTransformRequired = coachTransformRequired;
   }

   public VersioningContext getVersioningContext() {
      return versioningContext;
   }

   public boolean isCoachTransformRequired() {
      return coachTransformRequired;
   }
}
