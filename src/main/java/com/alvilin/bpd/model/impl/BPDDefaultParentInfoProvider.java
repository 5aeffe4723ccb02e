/*
 * Answers questions about where one diagram, given at construction, sits in a tree of embedded and
 * event-embedded process diagrams. getParentVariables walks upward: while the current diagram is
 * of Embedded or Event type, it follows the parent BPD id and collects one kind of variable from
 * each ancestor's default pool, nearest parent first. The downward walks go through a diagram's
 * flow objects, pick the activities whose task type marks an embedded BPD, load the diagram they
 * reference and recurse depth first. Every load goes through retrieveEmbeddedDiagram, which needs
 * a versioning context and returns null on failure, so that branch is skipped.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Default parent info provider.
 */
public class BPDDefaultParentInfoProvider implements BPDEmbeddedParentInfoProvider
{
   /**
    * Starting point for every query: upward walks begin at this diagram, and downward walks begin
    * at it or at its root diagram.
    */
   private BPDBusinessProcessDiagramImpl diagram = null;
   private final static String CLS_NAME = BPDDefaultParentInfoProvider.class.getName();
   private final static Logger logger = Logger.getLogger(CLS_NAME);

   public BPDDefaultParentInfoProvider(final BPDBusinessProcessDiagramImpl diagram)
   {
      this.diagram = diagram;
   }

   /**
    * Selector codes for getParentVariables; they are compared with ==, so only their being
    * distinct matters.
    */
   private final static int INPUT_PARAMETER = 1;

   private final static int OUTPUT_PARAMETER = 2;

   private final static int PRIVATE_VARIABLES = 3;

   private final static int TRACKED_VARIABLES = 4;

   private final static int SEARCHABLE_VARIABLES = 5;

   public List<BPDParameter> getAllParentsInputParameters()
   {
      return getParentVariables(diagram, INPUT_PARAMETER);
   }

   public List<BPDParameter> getAllParentsOutputParameters()
   {
      return getParentVariables(diagram, OUTPUT_PARAMETER);
   }

   public List<BPDLocalVariable> getAllParentsPrivateVariables()
   {
      return getParentVariables(diagram, PRIVATE_VARIABLES);
   }

   public VersioningContext getRootLevelBPDVersioningContext()
   {
      VersioningContext vc = null;
      // The root diagram is looked at only when this diagram's persistent object has a versioning
      // context; otherwise null is returned without walking up.
      if (this.diagram.getBusinessProcessDiagramPo().getVersioningContext() != null)
      {
         BPDBusinessProcessDiagramImpl rootBpd = diagram.getRootDiagram();
         vc = rootBpd.getVersioningContext();
      }
      return vc;
   }

   public List<BPDLocalVariable> getAllParentsTrackedFields()
   {
      return getParentVariables(diagram, TRACKED_VARIABLES);
   }

   public List<BPDLocalVariable> getAllChildrenPrivateVariables()
   {
      // A new list on each call; the recursive helper appends into it.
      final List<BPDLocalVariable> result = new ArrayList<BPDLocalVariable>();
      getChildrenPrivateVariablesRecursive(this.diagram, result);
      return result;
   }

   private List getParentVariables(final BpmnBusinessProcessDiagram currentDiagram, final int type)
   {
      final List result = new ArrayList();

      // Returns an empty list when the diagram is not an Embedded or Event BPD, has no parent id,
      // or its parent cannot be loaded. Called on a top-level diagram, it therefore yields
      // nothing.
      if((currentDiagram instanceof BPDBusinessProcessDiagramImpl) && ((BPDType.Embedded.equals(((BPDBusinessProcessDiagramImpl)currentDiagram).getBPDType())) ||
         (BPDType.Event.equals(((BPDBusinessProcessDiagramImpl)currentDiagram).getBPDType()))))
      {
         final ID<POType.BPD> parentId = ((BPDBusinessProcessDiagramImpl)currentDiagram).getParentBpdId();
         if(parentId != null)
         {
            BPDBusinessProcessDiagramImpl parentDiagram = retrieveEmbeddedDiagram(parentId);
            if(parentDiagram != null)
            {
               // Example: in the chain root <- A <- B, starting from B with INPUT_PARAMETER gives
               // A's input parameters followed by root's, and the recursion on root adds nothing.
               if(type == INPUT_PARAMETER)
               {
                  // own parameters of parent diagram
                  result.addAll(parentDiagram.getDefaultPool().getInputParameters());

                  // parent's parameters (recursive call)
                  result.addAll(getParentVariables(parentDiagram, INPUT_PARAMETER));
               }
               else
                  if(type == OUTPUT_PARAMETER)
                  {
                     result.addAll(parentDiagram.getDefaultPool().getOutputParameters());
                     result.addAll(getParentVariables(parentDiagram, OUTPUT_PARAMETER));
                  }
                  else
                     if(type == PRIVATE_VARIABLES)
                     {
                        result.addAll(parentDiagram.getDefaultPool().getPrivateVariables());
                        result.addAll(getParentVariables(parentDiagram, PRIVATE_VARIABLES));
                     }
                     else if(type == TRACKED_VARIABLES)
                     {
                        //tracked variables
                        result.addAll(parentDiagram.getDefaultPool().getTrackedFields());

                        result.addAll(getParentVariables(parentDiagram, TRACKED_VARIABLES));
                     }
                     else if(type == SEARCHABLE_VARIABLES)
                     {
                        //searchable variables
                        result.addAll(((BPDPoolImpl)parentDiagram.getDefaultPool()).getSearchableFields());
                        result.addAll(getParentVariables(parentDiagram, SEARCHABLE_VARIABLES));
                     }
            }
         }
      }
      // A type code that matches no branch also gives an empty list.
      return result;
   }

   /** get all private (local) variables of all children diagrams recursively
    * @param currentDiagram
    *           the diagram to be inspected recursively (depth first) */
   public List<BPDLocalVariable> getChildrenPrivateVariablesRecursive(final BpmnBusinessProcessDiagram currentDiagram, final List<BPDLocalVariable> result)
   {
      // Any other diagram implementation adds nothing, and result is returned as it was passed in.
      if(currentDiagram instanceof BPDBusinessProcessDiagramImpl)
      {
         BPDBusinessProcessDiagramImpl d = (BPDBusinessProcessDiagramImpl) currentDiagram;
         for(Iterator i = d.getAllFlowObjects().iterator(); i.hasNext();)
         {
            BPDFlowObjectImpl fo = (BPDFlowObjectImpl) i.next();

            // only embedded or event embedded activities contribute their private/local variables
            if(isEmbeddedBPD(fo))
            {
               BPDActivityImpl activity = (BPDActivityImpl)fo.getComponent();
               // An embedded activity with no implementation has no target id to follow, so it is
               // skipped.
               if(activity.getImplementation() == null)
               {// ignore models without implementations
                  continue;
               }
               // Task type 6 reads the id from the embedded implementation, and any other type
               // that gets this far reads the event-embedded one; the casts rely on the
               // implementation class matching the task type.
               ID<POType.BPD> id = (activity.getBpmnTaskType().intValue() == 6) ? ((BPDEmbeddedBpdActivityImpl)activity.getImplementation()).getEmbeddedProcessId() :
                  ((BPDEventEmbeddedBpdActivityImpl)activity.getImplementation()).getEventEmbeddedProcessId();
               BPDBusinessProcessDiagramImpl embeddedDiagram = retrieveEmbeddedDiagram(id);
               if(embeddedDiagram != null)
               {
                  final BPDPool p = embeddedDiagram.getDefaultPool();
                  result.addAll(p.getPrivateVariables());
                  // Depth first: a child diagram's variables come before those of its own children
                  // in result.
                  getChildrenPrivateVariablesRecursive(embeddedDiagram, result);
               }
            }
         }
      }
      return result;
   }

   private BPDBusinessProcessDiagramImpl retrieveEmbeddedDiagram(ID<POType.BPD> id)
   {
      BPDBusinessProcessDiagramImpl result = null;
      try
      {
         // Without a versioning context no lookup is tried, and null is returned, which callers
         // treat as a missing child.
         if(diagram.getVersioningContext() != null)
         {
            result = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(diagram.getVersioningContext(), id);
         }
      }
      catch(AlraNoException e)
      {
         // The failure is only logged at FINER and not rethrown; the caller sees null.
         logger.log(Level.FINER, "Error in retrieving the diagram " + id, e);
      }
      return result;
   }

   private boolean isEmbeddedBPD(final BPDFlowObjectImpl fo)
   {
      boolean result = false;
      // A component that is not an activity is never treated as embedded.
      if ((fo.getComponent()) instanceof BPDActivityImpl)
      {
         BPDActivityImpl activity = (BPDActivityImpl)fo.getComponent();
         // 6 = embedded BPD, 7 = event embedded BPD
         result = (activity.getBpmnTaskType().intValue() == 6)
          || (activity.getBpmnTaskType().intValue() == 7);
      }
      return result;
   }

   /**
    * Get all Flow Objects (for all the Pools) within the same BPD hierarchy.
    */
   public List<BPDFlowObject> getBPDTreeFlowObjects()
   {
      List<BPDFlowObject> result = new ArrayList<BPDFlowObject>();
      try
      {
         // Starts from the root of the hierarchy, so sibling and ancestor diagrams are included,
         // not just this diagram's subtree.
         BPDBusinessProcessDiagramImpl rootDiagram = diagram.getRootDiagram();
         getBPDTreeFlowObjectsRecursive(rootDiagram, result);
      }
      catch(AlraNoRuntimeException e)
      {
         // If the root cannot be found, falls back to this diagram's own flow objects and drops
         // any partial results gathered before the failure.
         result = diagram.getAllFlowObjects();
      }
      return result;
   }

   private void getBPDTreeFlowObjectsRecursive(final BPDBusinessProcessDiagramImpl d, final List<BPDFlowObject> result)
   {
      // The diagram's own flow objects come first, then each embedded child's tree, in flow-object
      // order.
      result.addAll(d.getAllFlowObjects());
      for(Iterator i = d.getAllFlowObjects().iterator(); i.hasNext();)
      {
         BPDFlowObjectImpl fo = (BPDFlowObjectImpl) i.next();

         if(isEmbeddedBPD(fo))
         {
            BPDActivityImpl activity = (BPDActivityImpl)fo.getComponent();
            if(activity.getImplementation() == null)
            {// ignore models without implementations
               continue;
            }
            ID<POType.BPD> id = (activity.getBpmnTaskType().intValue() == 6) ? ((BPDEmbeddedBpdActivityImpl)activity.getImplementation()).getEmbeddedProcessId() :
               ((BPDEventEmbeddedBpdActivityImpl)activity.getImplementation()).getEventEmbeddedProcessId();
            BPDBusinessProcessDiagramImpl embeddedDiagram = retrieveEmbeddedDiagram(id);
            if(embeddedDiagram != null)
            {
               getBPDTreeFlowObjectsRecursive(embeddedDiagram, result);
            }
         }
      }
   }

   /**
    * This method returns a list of all child diagrams recursively (depth first)
    */
   public List<BPDBusinessProcessDiagramImpl> getChildDiagrams(final BPDBusinessProcessDiagramImpl parent)
   {
      final List<BPDBusinessProcessDiagramImpl> result = new ArrayList<BPDBusinessProcessDiagramImpl>();

      // The starting diagram itself is the first element, so the list is never empty.
      result.add(parent);
      for(Iterator i = parent.getAllFlowObjects().iterator(); i.hasNext();)
      {
         BPDFlowObjectImpl fo = (BPDFlowObjectImpl) i.next();
         if(isEmbeddedBPD(fo))
         {
            BPDActivityImpl activity = (BPDActivityImpl)fo.getComponent();
            if(activity.getImplementation() == null)
            {// ignore models without implementations
               continue;
            }
            ID<POType.BPD> id = (activity.getBpmnTaskType().intValue() == 6) ? ((BPDEmbeddedBpdActivityImpl)activity.getImplementation()).getEmbeddedProcessId() :
               ((BPDEventEmbeddedBpdActivityImpl)activity.getImplementation()).getEventEmbeddedProcessId();
            BPDBusinessProcessDiagramImpl embeddedDiagram = retrieveEmbeddedDiagram(id);
            if(embeddedDiagram != null)
            {
               // Example: if P embeds A and A embeds C, the result is [P, A, C].
               result.addAll(getChildDiagrams(embeddedDiagram));
            }

         }
      }
      return result;

   }

   /**get all parent's searchable variables */
   public List<BPDSearchableFieldImpl> getAllParentsSearchableFields()
   {
      return getParentVariables(diagram, SEARCHABLE_VARIABLES);
   }

   /**get all the searchable variables from the BPD's subtree*/
   public List<BPDSearchableFieldImpl> getSubTreeSearchableFields()
   {
      final List<BPDSearchableFieldImpl> result = new ArrayList<BPDSearchableFieldImpl>();

      // Includes the starting diagram's own searchable fields, because getChildDiagrams lists it
      // first.
      for (BPDBusinessProcessDiagramImpl d :  getChildDiagrams(diagram)) {
         result.addAll(((BPDPoolImpl)d.getDefaultPool()).getSearchableFields());
      }

      return result;
   }
}
