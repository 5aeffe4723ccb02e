/*
 * Holds the Data Distributions of one bean-properties owner and records which one is selected, by
 * id. Distributions are created with a fresh or a given id, appended to the inherited
 * distributions list, and found by id through getObjectById. The selection is resolved lazily: if
 * none was set, the first distribution is selected and warnings are logged. setOwner and clone
 * keep the owner links and the selected id consistent when a list is moved or copied.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDDataDistributionListImplAG;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDDataDistributionListImpl extends BPDDataDistributionListImplAG implements BPDDataDistributionList
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDDataDistributionListImpl.class.getName();

   public static final String ELEMENT_NAME = "DataDistributionList";

   /**
    * Gives getDiagram its diagram; each distribution also keeps its own owner, which setOwner
    * updates.
    */
   private BPDBeanPropertiesImpl owner;

   /**
    * Create a new BPDDataDistributionList (ddl).
    * @param owner the object containing this Data Distribution List.
    */
   public BPDDataDistributionListImpl(BPDBeanPropertiesImpl owner)
   {
      this.owner = owner;
   }

   /**
    *  Return the Data Distributions as an unmodifiable list. The selected
    *  distribution is available via the <code>getSelectedDataDistribution()</code> method.
    */
   public List getDistributions()
   {
      return Collections.unmodifiableList(distributions);
   }

   protected BPDDataDistributionImpl getDistribution(BpmnObjectId id)
   {
      return (BPDDataDistributionImpl)getObjectById(distributions, id);
   }

   protected BPDDataDistributionImpl createForRestoreDistribution(BPDObjectIdImpl id, Element element)
      throws BpmnException
   {
      // The element argument is not used; only the id is applied when the distribution is created
      // and appended.
      return (BPDDataDistributionImpl)addDataDistribution(id);
   }

   public String getElementName()
   {
      return ELEMENT_NAME;
   }

   public BpmnBusinessProcessDiagram getDiagram()
   {
      return owner.getDiagram();
   }

   public BPDDataDistribution addDataDistribution()
   {
      // Takes the next id from the diagram factory singleton, so the caller need not supply one.
      return addDataDistribution(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
   }

   public BPDDataDistribution addDataDistribution(BPDObjectIdImpl id)
   {
      BPDDataDistributionImpl distribution = new BPDDataDistributionImpl(id, this);
      addDataDistribution(distribution);
      return distribution;
   }

   public void addDataDistribution(BPDDataDistribution distribution)
   {
      // Appends without checking for duplicates, so adding the same distribution twice puts it in
      // the list twice.
      distributions.add(distribution);
   }

   public BpmnObjectId getSelectedDistributionId()
   {
      if (selectedDistributionId == null)
      {
         logger.log(Level.WARNING, "process_server.src_clnt.no.selected.data.distribution");
         // If the list is empty, the selection stays null and null is returned. Otherwise the
         // first distribution's id is stored, so the warnings are logged only until a selection
         // has been fixed.
         if (distributions.size() > 0)
         {
            logger.log(Level.WARNING, "process_server.src_clnt.selecting.first");
            selectedDistributionId = ((BPDDataDistribution)distributions.get(0)).getBpmnId();
         }
      }
      return selectedDistributionId;
   }

   public void removeDataDistribution(BPDDataDistribution distribution)
   {
      distributions.remove(distribution);
   }

   public BPDDataDistribution getSelectedDataDistribution()
   {
      // Goes through getSelectedDistributionId, so merely reading the selected distribution can
      // also set the selection to the first entry.
      BPDDataDistribution rc = (BPDDataDistribution) getObjectById(distributions, getSelectedDistributionId());
      return rc;
   }

   public void setOwner(BPDBeanPropertiesImpl owner)
   {
      this.owner = owner;
      // The cast assumes every entry is a BPDDataDistributionImpl, including any entry added
      // through addDataDistribution(BPDDataDistribution).
      for (Iterator it = distributions.iterator(); it.hasNext();) {
         final BPDDataDistributionImpl impl = (BPDDataDistributionImpl) it.next();
         impl.setOwner(owner);
      }
   }

   public Object clone() throws CloneNotSupportedException {
      final BPDDataDistributionListImpl clone = (BPDDataDistributionListImpl) super.clone();
      // restore the proper selected distribution after clone
      final int selectedIndex = distributions.indexOf(getSelectedDataDistribution());
      // An index of -1 means no selected distribution was found in the list, and the clone keeps
      // the selected id it got from super.clone.
      if (selectedIndex >= 0) {
         clone.setSelectedDistributionId(((BPDDataDistribution) clone.distributions.get(selectedIndex)).getBpmnId());
      }
      return clone;
   }
}
