/*
 * Factory for business process objects that creates new ones, by default with a freshly generated
 * GUID, and finds the processes that reference a given artifact through the persistence delegate.
 * A shared instance is kept in a static field. The public constructors allow other instances too,
 * including one bound to a specific persistence delegate.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindReferencedArtifactFilter;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class BPDTransferDataHelperFactory extends AbstractLibraryPOFactory<POType.BPD, BPDTransferDataHelper>
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDTransferDataHelperFactory.class.getName();

    /**
     * Shared instance returned by getInstance, built with the no-argument constructor.
     */
    static BPDTransferDataHelperFactory factory = new BPDTransferDataHelperFactory();

    public BPDTransferDataHelperFactory()
    {
    }

    public BPDTransferDataHelperFactory(PersistenceServicesDelegate psDelegate)
    {
        super(psDelegate);
    }

    public static BPDTransferDataHelperFactory getInstance()
    {
        return factory;
    }

    protected POType.BPD getPOType()
    {
        return POType.BPD;
    }

    public BPDTransferDataHelper create()
    {
        // create always generates a new GUID; createBusinessProcessDiagram(false) skips generating
        // one.
        return createBusinessProcessDiagram(true);
    }

    public BPDTransferDataHelper createBusinessProcessDiagram()
    {
        return create();
    }



    /**
     * Create a new BPD Business Process Diagram
     *
     * @param generateGuid - flag indicating whether the new BPD should generate a new Guid.
     *
     * @return the new BPD
     */
    public BPDTransferDataHelper createBusinessProcessDiagram (boolean generateGuid)
    {
        // The new object gets the constructor's defaults: tracking and critical path on, SPC off,
        // and no diagram.
        BPDTransferDataHelper diagram = new BPDTransferDataHelper();
        
        //Generate new GUID
        if (generateGuid)
            diagram.setGuid(GUID.generateGUID());

        return diagram;
    }

    /**
     * Get the simulation scenario names indexed by their object IDs.
     */
    private Map<BpmnObjectId, String> getSimulationScenarioNames()
    {
        Map<BpmnObjectId, String> simulationScenarioNames = CollectionsFactory.newHashMap();
        
        return simulationScenarioNames;
    }

    /**
     * Get the names of flow objects that use external dependencies (e.g. subprocess activities, call/receive activities).
     */
    private Map<String, List<String>> getDependencyLocations(BPDTransferDataHelper po)
    {
        // Maps a type label to entries of the form objectId/name. Only the "Activity" key is
        // filled, and only when at least one flow object's component is a BPDActivityImpl.
        Map<String, List<String>> typeToDependencyLocations = CollectionsFactory.<String, List<String>>newHashMap();
        
        List<String> activityLocations = CollectionsFactory.newArrayList();
        // Requires the object to have a diagram. Each flow object is cast to BPDFlowObject, so any
        // other element type throws ClassCastException.
        for (Object o : po.getDiagram().getAllFlowObjects()) {
            BPDFlowObject flowObject = (BPDFlowObject)o;
            BPDFlowComponentModel comp = flowObject.getComponent();
            if (comp instanceof BPDActivityImpl) {
                // For example, an activity with object id 12 named Review is recorded as
                // "12/Review".
                activityLocations.add(flowObject.getBpmnId().getObjectId() + "/" + flowObject.getName());
            }
        }
        // An empty list is not stored, so callers see no key rather than an empty entry.
        if (!activityLocations.isEmpty()) {
            typeToDependencyLocations.put("Activity", activityLocations);
        }
        
        return typeToDependencyLocations;
    }

    public List<BPDTransferDataHelper> findAllBPDsReferencing(VersioningContext context,
                                                              Reference<POType.Artifact> artifactReferenced)
            throws AlraNoException
    {
        // The delegate returns the BPDs of this type that the referenced-artifact filter matches
        // in the given versioning context.
        return this.psDelegate.findByFilter(context, getPOType(),
                                            new FindReferencedArtifactFilter(artifactReferenced));
    }

}
