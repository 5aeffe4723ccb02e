package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.TRootElement;

import org.eclipse.emf.ecore.EClass;

/**
 * A root element adds no features to the base element; subclasses number theirs from 4.
 */
public abstract class TRootElementImpl extends TBaseElementImpl implements TRootElement {

    protected TRootElementImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return Bpmn20PackageImpl.init().getTRootElement();
    }
}
