/*
 * Immutable, serializable snapshot of one client's activity: a sequence number, a branch, a tip
 * flag, a user, and two sets of IDs for items only viewed and items being edited. The constructor
 * sets every field once, the getters return them unchanged, and toString prints all six.
 */
package com.alvilin.server.ejb.userstatus;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public final class ClientActivitySummary implements Serializable
{
  /**
   * Fixed so that instances serialized on one side of a remote call still deserialize on the
   * other; changing it breaks that compatibility.
   */
  private static final long serialVersionUID = -5338839862508639045L;
  
  private final int sequence;
  private final ID<POType.Branch> branchId;
  private final boolean tip;
  private final ID<POType.User> userId;
  private final Set<ID> viewingOnlyItems;
  private final Set<ID> editingItems;

  public ClientActivitySummary(int sequence, ID<POType.Branch> branchId, boolean tip, ID<POType.User> userId, Set<ID> viewingOnlyItems,
          Set<ID> editingItems)
  {
    this.sequence = sequence;
    this.branchId = branchId;
    this.userId = userId;
    this.tip = tip;
    // Both sets are rebuilt through CollectionsFactory.newHashSet and wrapped unmodifiable, so any
    // attempt to change the sets returned by the getters throws UnsupportedOperationException.
    this.viewingOnlyItems = Collections.unmodifiableSet(CollectionsFactory.newHashSet(viewingOnlyItems));
    this.editingItems = Collections.unmodifiableSet(CollectionsFactory.newHashSet(editingItems));
  }

  public int getSequence()
  {
    return this.sequence;
  }
  
  public ID<POType.Branch> getBranchId()
  {
    return this.branchId;
  }

  public boolean isTip()
  {
    return this.tip;
  }

  public ID<POType.User> getUserId()
  {
    return this.userId;
  }

  public Set<ID> getViewingOnlyItems()
  {
    return this.viewingOnlyItems;
  }

  public Set<ID> getEditingItems()
  {
    return this.editingItems;
  }
  
  @Override
  public String toString()
  {
    StringBuilder b = new StringBuilder();
    b.append("ClientActivitySummary{ seq=");
    b.append(sequence);
    b.append(", branchId=");
    b.append(branchId);
    b.append(", tip=");
    b.append(tip);
    b.append(", user=");
    b.append(userId);
    b.append(", editing=");
    b.append(editingItems);
    b.append(", viewingOnly=");
    b.append(viewingOnlyItems);
    b.append(" }");
    return b.toString();
  }
}
