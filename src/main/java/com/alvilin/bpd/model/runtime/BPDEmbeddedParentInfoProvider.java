package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

/**
 * Objects implementing this interface provides help for BPDs defined 
 * within other BPDs. This embedded BPD will be able to obtain information
 * useful for runtime stage from its parent, root BPD or BPD siblings.
 *
 */
public interface BPDEmbeddedParentInfoProvider 
{
    /**
     * @return all parent's runtime stage input parameters
     */
    public List<BPDParameter> getAllParentsInputParameters();
    
    /**
     * @return all parent's runtime stage output parameters
     */
    public List<BPDParameter> getAllParentsOutputParameters();
    
    /**
     * @return all parent's runtime stage private variables
     */
    public List<BPDLocalVariable> getAllParentsPrivateVariables();
    
    /**
     * Gets the BPD versioning context for this BPD tree. Implementing classes must return the root versioning context
     * instance rather then versioning context instance of this BPD
     * @return the BPD versioning context.
     */
    public VersioningContext getRootLevelBPDVersioningContext();
    
    /**
     * @return all parent's runtime stage tracked fields
     */
    public List<BPDLocalVariable> getAllParentsTrackedFields();
    
    /**
     * @return all parent's runtime stage searchable fields
     */
    public List<BPDSearchableFieldImpl> getAllParentsSearchableFields();
    
    /**
     * @return all the searchable fields from all BPDs on this sub-tree. <br>
     * Returned elements will be BPDSearchableFieldImpl. 
     */
    public List<BPDSearchableFieldImpl> getSubTreeSearchableFields();

    /**
     * @return all embedded, private variables that are children of this BPD.
     */
    public List<BPDLocalVariable> getAllChildrenPrivateVariables();

    /**
     * @return all the flow objects from all BPDs on this sub-tree. <br>
     * Returned elements will be BPDFlowObjects
     */
    public List<BPDFlowObject> getBPDTreeFlowObjects();
    
    /**
     * @return all children sub-process diagrams of the given parent process diagram.
     */
    public List<BPDBusinessProcessDiagramImpl> getChildDiagrams(BPDBusinessProcessDiagramImpl parentBPD);
}
