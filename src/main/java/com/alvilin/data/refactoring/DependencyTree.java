/*
 * Holds a dependency graph of RefactoringItem nodes, with one node per resolved ID kept in a
 * cache, a set of direction-free edge keys, and a caller-managed set of head nodes. Nodes come
 * from createNodeOrFind and are linked with createEdge, which records direction in the nodes' own
 * lists and the pair in the edge cache. Callers then walk the graph with a TreeVisitor, in both
 * directions or mainly along dependsOn links, from one node or from every head. Each walk
 * remembers edges rather than nodes, so it ends even on cycles.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DependencyTree - manages all the information needed to draw a dependency tree.
 *
 */
public class DependencyTree implements Serializable {

  private static final long serialVersionUID = -3865250656614140076L;

  /**
   * Filled only by createNodeOrFind, so findNode returns null for a RefactoringItem constructed
   * directly.
   */
  private Map<ResolvedID, RefactoringItem> nodesCache = new HashMap<ResolvedID, RefactoringItem>();
  /**
   * Edge keys ignore direction, so this set tells whether two nodes are linked either way.
   */
  private Set<Edge> edgesCache = new HashSet<Edge>();

  /**
   * getTreeHeads returns this live set, so callers can change the heads directly; the whole-tree
   * walks start from its members in the set's iteration order.
   */
  private Set<RefactoringItem> treeHeads = new HashSet<RefactoringItem>(); // managed by the caller

  public Set<RefactoringItem> getTreeHeads() {
    return treeHeads;
  }

  /**
   * Union of the dependents of every head; a head that depends on another head appears here too.
   */
  public Set<RefactoringItem> getDirectDependents() {
    Set<RefactoringItem> rc = new HashSet<RefactoringItem>();
    for (RefactoringItem root : treeHeads) {
      rc.addAll(root.getDependents());
    }
    return rc;
  }

  public Set<RefactoringItem> getDirectDependsOn() {
    Set<RefactoringItem> rc = new HashSet<RefactoringItem>();
    for (RefactoringItem root : treeHeads) {
      rc.addAll(root.getDependsOn());
    }
    return rc;
  }

  public void addToTreeHead(RefactoringItem node) {
    treeHeads.add(node);
  }

  public <T extends POType<T>> RefactoringItem findNode(VersioningContext context, ID<T> elementId) {
    return findNode(new ResolvedID(context, elementId));
  }

  /**
   * Looks the node up by the resolved ID of context and element and constructs and caches a new
   * one only when absent, so repeated calls return the same instance.
   */
  public <T extends POType<T>> RefactoringItem createNodeOrFind(VersioningContext context, ID<T> elementId) {
    RefactoringItem node = findNode(context, elementId);
    if (node == null) {
      node = new RefactoringItem(context, elementId);
      nodesCache.put(node.getResolvedId(), node);
    }
    return node;
  }

  /**
   * Direction lives only in the two node lists, while the edge cache stores a direction-free key;
   * calling this twice for the same pair appends to the lists twice but leaves one cache entry.
   */
  public void createEdge(RefactoringItem from, RefactoringItem to) {
    from.getDependsOn().add(to);
    to.getDependents().add(from);
    edgesCache.add(new Edge(from.getResolvedId(), to.getResolvedId()));
  }

  /**
   * Also true when only the reverse edge was created, since Edge equality ignores direction.
   */
  public boolean checkEdgeExists(ResolvedID from, ResolvedID to) {
    return edgesCache.contains(new Edge(from, to));
  }

  public <T extends POType<T>> RefactoringItem findNode(ResolvedID<T> resolvedId) {
    return nodesCache.get(resolvedId);
  }

  public <T extends POType<T>> RefactoringItem findNode(VersioningContext context, Reference<T> ref) {
    return findNode(Reference.resolve(context, ref));
  }

  /**
   * Returning false from visit keeps the walk from going past that node; nestingLevel is 0 for the
   * start node and grows by one per edge followed.
   */
  protected interface TreeVisitor {

    public boolean visit(RefactoringItem node, int nestingLevel);
  }

  /**
   * Direction-free pair of resolved IDs, used both for the edge cache and for the visited set of
   * each walk.
   */
  private static class Edge implements Serializable {

    private static final long serialVersionUID = 3354521668687146383L;
    private ResolvedID from;
    private ResolvedID to;

    Edge(ResolvedID from, ResolvedID to) {
      this.from = from;
      this.to = to;
    }

    Edge(RefactoringItem from, RefactoringItem to) {
      this.from = from.getResolvedId();
      this.to = to.getResolvedId();
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      Edge edge = (Edge) o;

      // Matches in either order, so Edge(a, b) equals Edge(b, a); the XOR hash is symmetric too (a
      // ^ b == b ^ a), which keeps hashCode consistent with this.
      if (edge.from.equals(this.from) && edge.to.equals(this.to)
              || edge.from.equals(this.to) && edge.to.equals(this.from)) {
        return true;
      }

      return false;
    }

    @Override
    public int hashCode() {
      return from.hashCode() ^ to.hashCode();
    }
  };

  /**
   * Follows both dependsOn and dependents links from the start node, which gets level 0.
   */
  public void traverseTree(RefactoringItem startnode, TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();

    _traverseTree(startnode, visitor, visitedEdges, 0);
  }

  protected void _traverseTree(RefactoringItem startnode, TreeVisitor visitor, Set<Edge> visitedEdges, int level) {
    // Post-increment hands the current level to visit and the next level to the children.
    boolean stop = !visitor.visit(startnode, level++);
    if (stop) {
      return;
    }

    // Relatives are visited in list order: dependsOn first, then dependents.
    Collection<RefactoringItem> relatives = new ArrayList<RefactoringItem>();
    relatives.addAll(startnode.getDependsOn());
    relatives.addAll(startnode.getDependents());

    for (RefactoringItem item : relatives) {
      Edge edge = new Edge(startnode, item);
      // Only edges are remembered, so a node reached through two different edges is visited twice,
      // possibly at different levels; because edges ignore direction, the link just followed is
      // not walked back.
      if (!visitedEdges.contains(edge)) {
        visitedEdges.add(edge);
        _traverseTree(item, visitor, visitedEdges, level);
      }
    }
    // free some memory
    relatives.clear();
  }

  /**
   * One visited set is shared across heads, so an edge walked from one head is skipped from later
   * heads, though every head itself is still visited at level 0.
   */
  public void traverseTree(TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();
    for (RefactoringItem root : treeHeads) {
      _traverseTree(root, visitor, visitedEdges, 0);
    }
  }

  /**
   * Follows only dependsOn links, with filterAdvContent off.
   */
  public void traverseTreeDown(RefactoringItem startnode, TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();

    _traverseTreeDown(startnode, visitor, visitedEdges, 0, false);
  }

  public void traverseTreeDown(RefactoringItem startnode, boolean filterAdvContent, TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();

    _traverseTreeDown(startnode, visitor, visitedEdges, 0, filterAdvContent);
  }

  /**
   * Example: A dependsOn B and C, and B dependsOn C; starting at A visits A at 0, B at 1, C at 2
   * through edge B-C, then C again at 1 through edge A-C.
   */
  protected void _traverseTreeDown(RefactoringItem startnode, TreeVisitor visitor, Set<Edge> visitedEdges, int level, boolean filterAdvContent) {
    boolean stop = !visitor.visit(startnode, level++);
    if (stop) {
      return;
    }

    Collection<RefactoringItem> relatives = new ArrayList<RefactoringItem>();
    relatives.addAll(startnode.getDependsOn());
// if startnode.POType = Artifact and filterAdvContent is true, we should use dependents items
// otherwise - use only dependsOn
    if (filterAdvContent && startnode.getType() == POType.Artifact) {
      relatives.addAll(startnode.getDependents());
    }

    for (RefactoringItem item : relatives) {
      Edge edge = new Edge(startnode, item);
      if (!visitedEdges.contains(edge)) {
        visitedEdges.add(edge);
        _traverseTreeDown(item, visitor, visitedEdges, level, filterAdvContent);
      }
    }
// free some memory
    relatives.clear();
  }

  public void traverseTreeDown(TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();
    for (RefactoringItem root : treeHeads) {
      _traverseTreeDown(root, visitor, visitedEdges, 0, false);
    }
  }

  public void traverseTreeDown(boolean filterAdvContent, TreeVisitor visitor) {
    Set<Edge> visitedEdges = new HashSet<Edge>();
    for (RefactoringItem root : treeHeads) {
      _traverseTreeDown(root, visitor, visitedEdges, 0, filterAdvContent);
    }
  }
}
