/*
 * Static routines that read and set the selected flag of RefactoringItem nodes in a
 * DependencyTree. Each passes an anonymous TreeVisitor to one of the tree's walks and gathers
 * results in final sets that the visitor fills. Most walks go down dependsOn links, with
 * filterAdvContent also following dependents of Artifact nodes, and the overloads without that
 * flag pass false. The display, ID and cycle queries read the flags that the marking methods set.
 */
package com.alvilin.data.refactoring;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class to manage selection in the super dependency tree
 *
 */
public class DependencyTreeHelper
{

   /**
    * Selects every head and every node reachable down from a head; the visitor never stops a
    * branch.
    */
   public static void markDependsOnItemsAsSelected( DependencyTree tree, boolean filterAdvContent )
   {
      tree.traverseTreeDown(filterAdvContent, new DependencyTree.TreeVisitor()
      {
         public boolean visit( RefactoringItem node, int nestingLevel )
         {
            node.setSelected( true );
            return true;
         }
      } );
   }

   public static void markDependsOnItemsAsSelected( DependencyTree tree )
   {
      markDependsOnItemsAsSelected( tree, false );
   }

   /**
    * Sets the flag on refactoringItem and on every node reachable down from it, regardless of
    * other heads.
    */
   public static void markDependsOnItems( DependencyTree tree, RefactoringItem refactoringItem,
         final boolean selected, boolean filterAdvContent )
   {
      tree.traverseTreeDown( refactoringItem, filterAdvContent,
            new DependencyTree.TreeVisitor()
            {
               public boolean visit( RefactoringItem node, int nestingLevel )
               {
                  node.setSelected( selected );
                  return true;
               }
            } );
   }

   public static void markDependsOnItems( DependencyTree tree, RefactoringItem refactoringItem,
         final boolean selected )
   {
      markDependsOnItems( tree, refactoringItem, selected, false );
   }

   /**
    * Changes only those nodes of item's subtree that no other path from a qualifying head reaches.
    * Example: selected head H dependsOn X and Y, and both X and Y dependOn Z; deselecting X gives
    * subtree {X, Z}, the second walk collects {H, Y, Z} without passing through X, so only X is
    * cleared and Z stays selected for Y.
    */
   public static void setSelectedItemWithItsSubtree( final DependencyTree tree,
         final RefactoringItem item, final boolean selected, boolean filterAdvContent )
   {
      final Set<RefactoringItem> selectionTree = new HashSet<RefactoringItem>();
      tree.traverseTreeDown( item, filterAdvContent, new DependencyTree.TreeVisitor()
      {
         public boolean visit( RefactoringItem node, int nestingLevel )
         {
            // Other heads met below the start are neither collected nor descended into, so their
            // subtrees are left alone.
            if ((nestingLevel > 0) && (tree.getTreeHeads().contains( node )))
            {
               return false;
            }
            selectionTree.add( node );
            return true;
         }
      } );

      final Set<RefactoringItem> accessibleFromTreeHeads = new HashSet<RefactoringItem>();
      tree.traverseTreeDown( filterAdvContent, new DependencyTree.TreeVisitor()
      {
         public boolean visit( RefactoringItem node, int nestingLevel )
         {
            // Unselected heads contribute nothing, and the walk never goes through item itself.
            if ((nestingLevel == 0) && !node.isSelected())
            {
               return false;
            }
            if (node.equals( item ))
            {
               return false;
            }
            // When clearing, only paths through still-selected nodes count; when setting, any node
            // reachable from a selected head by another path is dropped from the change.
            if (!selected && !node.isSelected())
            {
               return false;
            }
            accessibleFromTreeHeads.add( node );
            return true;
         }
      } );

      selectionTree.removeAll( accessibleFromTreeHeads );

      for (RefactoringItem refactoringItem : selectionTree)
      {
         refactoringItem.setSelected( selected );
      }
   }

   public static void setSelectedItemWithItsSubtree( DependencyTree tree,
         final RefactoringItem item, final boolean selected )
   {
      setSelectedItemWithItsSubtree( tree, item, selected, false );
   }

   /**
    * The first set holds the selected nodes reached down from the heads plus the unselected nodes
    * next to them; the second holds unselected dependents of selected nodes that have no selected
    * dependent of their own.
    */
   public static Pair<Set<RefactoringItem>, Set<RefactoringItem>> getItemsToDisplay(
         DependencyTree tree, boolean filterAdvContent )
   {
      final Set<RefactoringItem> dependsOnSet = new HashSet<RefactoringItem>();
      final Set<RefactoringItem> hangingReferencesSet = new HashSet<RefactoringItem>();

      tree.traverseTreeDown( filterAdvContent, new DependencyTree.TreeVisitor()
      {
         public boolean visit( RefactoringItem node, int nestingLevel )
         {
            if (node.isSelected())
            {
               dependsOnSet.add( node );
// if any of the 'hanging reference' nodes have at least one SELECTED item from dependents list
// then put this node into 'dependents array'
               for (RefactoringItem hangingRefNode : (Collection<RefactoringItem>) node.getDependents())
               {
                  if (!hangingRefNode.isSelected())
                  {
// check for any selected items from all dependents
                     boolean hasSelectedParent = false;
                     // The cast is needed because node and hangingRefNode are raw RefactoringItem
                     // types, whose getDependents yields a raw Collection.
                     for (RefactoringItem dependent : (Collection<RefactoringItem>) hangingRefNode
                           .getDependents())
                     {
                        if (dependent.isSelected())
                        {
                           hasSelectedParent = true;
                           break;
                        }
                     }

                     if (hasSelectedParent)
                     {
                        dependsOnSet.add( hangingRefNode );
                     }
                     else
                     {
                        hangingReferencesSet.add( hangingRefNode );
                     }
                  }
               }
            }
            else {
               // An unselected node is shown but marks the edge of the selection, so its own
               // subtree is not walked.
               dependsOnSet.add( node );
               return false;
            }
            return true;
         }
      } );

      return new Pair<Set<RefactoringItem>, Set<RefactoringItem>>( dependsOnSet, hangingReferencesSet );
   }

   public static Pair<Set<RefactoringItem>, Set<RefactoringItem>> getItemsToDisplay(
         DependencyTree tree )
   {
      return getItemsToDisplay( tree, false );
   }

   /**
    * Collects IDs of selected nodes in the given context; an unselected node or one in another
    * context ends its branch, so selected nodes reachable only through it are left out.
    */
   public static Set<ID> getSelectedItemsIDs( final DependencyTree tree, final VersioningContext context,
         boolean filterAdvContent )
   {

      final Set<ID> rc = new HashSet<ID>();

      tree.traverseTreeDown( filterAdvContent, new DependencyTree.TreeVisitor()
      {
         public boolean visit( RefactoringItem node, int nestingLevel )
         {
            if (node.isSelected())
            {
               if (node.getVersioningContext().equals( context ))
               {
                  rc.add(node.getId());
                  return true;
               }
            }
            return false;
         }
      } );

      return rc;
   }

   public static Set<ID> getSelectedItemsIDs( final DependencyTree tree, final VersioningContext context )
   {
      return getSelectedItemsIDs( tree, context, false );

   }

   /**
    * Returns IDs of the nodes one step down from selectedNode, without selectedNode itself: level
    * 0 continues, level 1 is recorded and stops, and deeper levels are never reached.
    */
   public static Set<ID> getItemsToHighlight( DependencyTree tree,
         final RefactoringItem selectedNode, boolean filterAdvContent )
   {
      final Set<ID> rc = new HashSet<ID>();

      tree.traverseTreeDown( selectedNode, filterAdvContent,
            new DependencyTree.TreeVisitor()
            {
               public boolean visit( RefactoringItem node, int nestingLevel )
               {
                  if (nestingLevel == 0)
                  {
                     return true;
                  }
                  else if (nestingLevel == 1)
                  {
                     rc.add( node.getId() );
                     return false;
                  }
                  else
                  {
                     return false;
                  }
               }
            } );

      return rc;
   }

   public static Set<ID> getItemsToHighlight( DependencyTree tree,
         final RefactoringItem selectedNode )
   {
      return getItemsToHighlight( tree, selectedNode, false );

   }

   /**
    * True when a selected item in context, found in the tree, depends on an unselected item of the
    * same context and also has an unselected dependent, directly or through a chain of selected
    * dependents. Example: selected A dependsOn unselected B, and unselected C depends on A, so the
    * result is true.
    */
   public static boolean isDependencyCyclePresent( DependencyTree tree,
         final VersioningContext context, boolean filterAdvContent )
   {
      for (ID id : getSelectedItemsIDs( tree, context, filterAdvContent ))
      {
         // Null when the ID was never cached through createNodeOrFind in that context; such IDs
         // are skipped.
         final RefactoringItem item = tree.findNode( context, id );
         
         if ( item != null && item.hasUnselectedDependsOn() )
         {
            if ( checkUnselectedDependents( item ) )
            {
               return true;
            }
         }
      }
      return false;
   }
   
   private static boolean checkUnselectedDependents( RefactoringItem item )
   {
      return checkUnselectedDependents( item, new HashSet<RefactoringItem>() );
   }

   /**
    * Depth-first over dependents, stopping at the first unselected one; visited holds selected
    * dependents already explored, so cycles among selected nodes end.
    */
   private static boolean checkUnselectedDependents( RefactoringItem item, Set<RefactoringItem> visited )
   {
      Collection<RefactoringItem> dependents = item.getDependents();
      for (RefactoringItem dependent : dependents)
      {
         if ( !dependent.isSelected() )
         {
            return true;
         }
         else if ( visited.add( dependent ) && checkUnselectedDependents( dependent, visited ) )
         {
            return true;
         }
      }
      
      return false;
   }
}
