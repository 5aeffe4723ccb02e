/*
 * Gathers the project, branch and snapshot details for one project version into an object whose
 * fields are all final and set once. get resolves the snapshot and branch according to the context
 * type, then the branch's project, and hands all three to the private constructor, which copies
 * the values it needs; the getters only return those copies. A lookup failure surfaces as a
 * RuntimeException, and an unsupported context type as an IllegalArgumentException.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;

/**
 * This object contains details about a project version (i.e., its project, branch and snapshot). Typical usage:
 * 
 * <pre>
 * VersionDetails d1 = VersionDetails.get(someVersioningContext);
 * if (d1.isBranchingEnabled())
 * {
 *    ...
 * }
 * </pre>
 * 
 */
public class VersionDetails
{
   // Project-level details
   private final ID<POType.Project> projectId;
   private final String projectName;
   private final String projectDescription;
   private final String shortName;
   private final boolean isBranchingEnabled;
   private final boolean isToolkit;
   private final boolean isImmutable;
   private final boolean isHidden;
   private final boolean isSystem;

   // Branch-level details
   private final ID<POType.Branch> branchId;
   private final String branchName;
   private final String branchAcronym;
   private final String branchDescription;

   // Snapshot-level details
   private final ID<POType.Snapshot> snapshotId;
   private final String snapshotName;
   private final String snapshotAcronym;
   private final Timestamp originalSnapshotCreationDate;
   private final String snapshotDescription;

   /**
    * Each of the three arguments is dereferenced, so a null one throws NullPointerException before
    * the object exists.
    */
   private VersionDetails(Snapshot snapshot, Branch branch, Project project)
   {
      projectId = project.getId();
      projectName = project.getName();
      projectDescription = project.getDescription();
      shortName = project.getShortName();
      isToolkit = project.getIsToolkit();
      isBranchingEnabled = project.getIsBranchingEnabled();
      isImmutable = project.getIsImmutable();
      isHidden = project.getIsHidden();
      isSystem = project.getIsSystem();

      branchId = branch.getId();
      branchName = branch.getName();
      branchAcronym = branch.getAcronym();
      branchDescription = branch.getDescription();

      snapshotId = snapshot.getId();
      snapshotName = snapshot.getName();
      snapshotAcronym = snapshot.getAcronym();
      originalSnapshotCreationDate = snapshot.getOrigCreatedOn();
      snapshotDescription = snapshot.getDescription();
   }

   /**
    * Returns an object containing details about the given version.
    */
   public static VersionDetails get(VersioningContext context)
   {
      // Lookups that throw AlraNoException are wrapped below, so callers of get need no
      // checked-exception handling.
      try
      {
         // 1. Retrieve the branch and snapshot corresponding to this project version
         Snapshot snapshot;
         Branch branch;

         // For a snapshot context the snapshot id is known, so the snapshot is loaded first and
         // its branch id leads to the branch.
         if (context.getType().equals(VersioningContext.Type.Snapshot))
         {
            snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId(), false);
            branch = (Branch) BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId(), false);
         }
         else if (context.getType().equals(VersioningContext.Type.BranchTip))
         {
            // For a branch tip the order reverses: the branch is loaded first and its tip snapshot
            // id picks the snapshot, so the details reflect the tip as it was when get was called.
            branch = (Branch) BranchFactory.getInstance().findByPrimaryKey(context.getBranchId(), false);
            snapshot = (Snapshot) SnapshotFactory.getInstance().findByPrimaryKey(branch.getTipSnapshotId(), false);
         }
         else
            throw new IllegalArgumentException("Invalid VersioningContext type: " + context.getType());

         // 2. Retrieve the project corresponding to this branch
         Project project = (Project) ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());

         // 3. Gather the relevant details into a lightweight return object
         return new VersionDetails(snapshot, branch, project);
      }
      catch (AlraNoException e)
      {
         // The IllegalArgumentException for an unknown type is not an AlraNoException and passes
         // through unwrapped; here the context's external string form goes into the message and
         // the original exception is kept as the cause.
         throw new RuntimeException("Could not load version details, context=" + VersioningContext.toExternalString(context), e);
      }
   }

   public ID<POType.Branch> getBranchId()
   {
      return branchId;
   }

   public String getBranchName()
   {
      return branchName;
   }

   public String getBranchAcronym()
   {
      return branchAcronym;
   }

   public boolean isBranchingEnabled()
   {
      // A primitive copied from the project when this object was built, so later changes to the
      // project do not show here.
      return isBranchingEnabled;
   }

   public boolean isToolkit()
   {
      return isToolkit;
   }

   public ID<POType.Project> getProjectId()
   {
      return projectId;
   }

   public String getProjectName()
   {
      return projectName;
   }

   public ID<POType.Snapshot> getSnapshotId()
   {
      return snapshotId;
   }

   public String getSnapshotName()
   {
      return snapshotName;
   }

   public String getSnapshotAcronym()
   {
      return snapshotAcronym;
   }

   public boolean isImmutable()
   {
      return isImmutable;
   }

   public String getShortName()
   {
      return shortName;
   }

   public boolean isHidden()
   {
      return isHidden;
   }

   public boolean isSystem()
   {
      return isSystem;
   }

   public Timestamp getOriginalSnapshotCreationDate()
   {
      // Returns the stored Timestamp itself, not a copy, so a caller that modifies it changes what
      // this object reports.
      return originalSnapshotCreationDate;
   }

   public String getBranchDescription()
   {
      return branchDescription;
   }

   public String getProjectDescription()
   {
      return projectDescription;
   }

   public String getSnapshotDescription()
   {
      return snapshotDescription;
   }
}
