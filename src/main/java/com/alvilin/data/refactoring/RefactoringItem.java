/*
 * Graph node for one element in one versioning context. It holds a local reference to the element,
 * a selected flag, and two lazily created lists of neighbour nodes that DependencyTree fills and
 * walks. Identity comes from element ID plus context only, so edges and selection do not affect
 * equals or hashCode.
 */
package com.alvilin.data.refactoring;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Recursive structure for builiding a dependency tree.
 *
 */
public class RefactoringItem<T extends POType<T>> implements Serializable {

  private static final long serialVersionUID = 4697294344391305080L;
  /**
   * Both lists are created on first access and returned live, so callers such as createEdge add to
   * them directly; as ArrayLists they keep insertion order and allow repeats.
   */
  private Collection<RefactoringItem> dependents;
  private Collection<RefactoringItem> dependsOn;
  private Reference<T> targetReference;
  private VersioningContext versioningContext;   // cannot be null
  private boolean isSelected;

  public RefactoringItem(VersioningContext context, ID<T> elementId) {
    // Rejecting a null context or ID lets equals and hashCode use versioningContext without null
    // checks.
    if (context == null || elementId == null) {
      throw new IllegalArgumentException();
    }

    targetReference = Reference.getLocalReference(elementId);
    versioningContext = context;
  }

  public Collection<RefactoringItem> getDependents() {
    if (dependents == null) {
      dependents = new ArrayList<RefactoringItem>();
    }
    return dependents;
  }

  public Collection<RefactoringItem> getDependsOn() {
    if (dependsOn == null) {
      dependsOn = new ArrayList<RefactoringItem>();
    }
    return dependsOn;
  }

  public ID<T> getId() {
    return Reference.getTargetId(targetReference);
  }

  /**
   * Recomputed on every call from the context and the local reference; DependencyTree uses it as
   * the node cache key.
   */
  public ResolvedID<T> getResolvedId() {
    return Reference.resolve(versioningContext, targetReference);
  }

  @SuppressWarnings("unchecked")
  public T getType() {
    return (T) targetReference.getType();
  }

  public Reference getTargetReference() {
    return targetReference;
  }

  public VersioningContext getVersioningContext() {
    return versioningContext;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    this.isSelected = selected;
  }

  /**
   * Only dependsOn nodes in this node's own versioning context count; the selected flag of nodes
   * in other contexts is ignored.
   */
  public boolean hasUnselectedDependsOn() {
    for (RefactoringItem item : getDependsOn()) {
      if (!item.isSelected() && item.getVersioningContext().equals(versioningContext)) {
        return true;
      }
    }
    return false;
  }

  public boolean hasSelectedDependsOn() {
    for (RefactoringItem item : getDependsOn()) {
      if (item.isSelected() && item.getVersioningContext().equals(versioningContext)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Selection and edges are left out, so toggling setSelected does not move an item within a
   * HashSet.
   */
  @Override
  public int hashCode() {
    return this.getId().hashCode() ^ versioningContext.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    RefactoringItem item = (RefactoringItem) o;

    if (!item.getId().equals(getId())) {
      return false;
    }

    if (!item.versioningContext.equals(this.versioningContext)) {
      return false;
    }

    return true;
  }
}
