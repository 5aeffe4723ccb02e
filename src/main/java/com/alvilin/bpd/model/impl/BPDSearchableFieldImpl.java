package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Tracked field that belongs to a pool. Its value expression is created on first access and is
 * owned by this field.
 */
public class BPDSearchableFieldImpl extends BPDSearchableFieldImplAG implements BPDTrackedField, Serializable {
    private static final String ELEMENT_NAME = "SearchableField";

    private BPDPoolImpl pool;

	public BPDSearchableFieldImpl( BPDObjectIdImpl id, BPDPoolImpl pool ) {
		super(id);
        this.pool = pool;
	}

	public String getElementName() { return ELEMENT_NAME; }

	public BPDSearchableFieldImpl getThis() { return this; }

    public BpmnBusinessProcessDiagram getDiagram() { return pool.getDiagram(); }



    //  Override the default value expression getter to provide an expression impl instead of BPDVisitorHost
    public BPDExpression getValueExpression() {
        // A new expression gets the next id from the diagram factory and this field as parent.
        if (expression == null) {
            expression = new BPDExpressionImpl(
                            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        }
        return expression; 
    }

    protected BPDVisitorHost createForRestoreExpression(Element childElement) 
                       throws BpmnException {
        //  if we already have an expression check that it has the element's id;
        //  if it does not then create a new expression with that id. 
        if (expression != null) {
            // When restoring, an existing expression is kept only if its id matches the element's
            // id; otherwise it is replaced. When no expression exists yet, the one created below
            // takes a fresh id, not the element's.
            BPDObjectIdImpl bpmnId = getOrCreateObjectId(childElement);
            if (!expression.getBpmnId().equals(bpmnId)) {
                expression = new BPDExpressionImpl(bpmnId, this);
            }
        }
        return (BPDVisitorHost) getValueExpression();
    }
       
    public void remove() throws BpmnException {
        // Removal goes through the pool, which owns the field.
        pool.remove(this);
    }

    void internalSetPool(BPDPoolImpl pool) {
        this.pool = pool;
    }
	
    public BPDPoolImpl getPool() {
        return pool;
    }
	
    public void setPool( BPDPoolImpl pool ) {
		internalSetPool(pool );
	}
	
    //  If the expression does not belong to this field, replace it with
	//  a new one owned by this field that keeps the expression text.
	public void resetExpression() {
	    // Clears the cached validator so that it is built again.
	    nameValidator = null;
	    if ( getValueExpression() instanceof BPDExpressionImpl ) {
	        BPDExpressionImpl exp = (BPDExpressionImpl) getValueExpression(); 

	        // An expression whose parent is another object is replaced by one owned here. Only its
	        // text is carried over.
	        if (exp.getParent() != this ) {
                String expString = expression.getExpression();
                expression = null;
                ((BPDExpressionImpl) getValueExpression()).setExpression( expString );      
	        }
	    }
    }
    
}
