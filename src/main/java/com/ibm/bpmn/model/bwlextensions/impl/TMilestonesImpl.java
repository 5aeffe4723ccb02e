package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TLaneSetImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TMilestones;

import org.eclipse.emf.ecore.EClass;

/**
 * The milestones of a process, held as a lane set; it adds no features.
 */
public class TMilestonesImpl extends TLaneSetImpl implements TMilestones {


    protected TMilestonesImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TMILESTONES;
    }

}
