/*
 * Gives a searchable field its value expression as its one child object, and checks its name with
 * the tracked-field validator instead of the default name check. Walking visits the expression
 * under "valueExpression"; restoring reads that element and leaves building the expression to the
 * subclass through createForRestoreExpression. Cloning gives the copy its own expression.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A searchable field: an alias name, checked as a tracking identifier, and the expression whose
 * value is searched. The expression is the field's child object.
 */
public abstract class BPDSearchableFieldImplAG extends BPDObjectImplAG implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected BPDExpression expression;

    BPDSearchableFieldImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public BPDExpression getValueExpression()
    {
        return expression;
    }

    protected abstract BPDVisitorHost createForRestoreExpression(Element childElement) throws BpmnException;

    protected AbstractPropertyValidator createNameValidator()
    {
        return new TrackedFieldPropertyValidator();
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // An expression that is null or not a BPDBeanPropertiesImpl is skipped, so walking such a
        // field visits nothing.
        if (getValueExpression() instanceof BPDBeanPropertiesImpl)
            ((BPDBeanPropertiesImpl) getValueExpression()).accept("valueExpression", visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        Element child = element.getChild("valueExpression");
        // Without a valueExpression element nothing is built; the subclass result must be a
        // BPDBeanPropertiesImpl to be restored through accept.
        if (child != null)
            ((BPDBeanPropertiesImpl) createForRestoreExpression(child)).accept(child, visitor);
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDSearchableFieldImplAG clone = (BPDSearchableFieldImplAG) super.clone();
        if (expression instanceof BPDExpressionImpl)
        {
            BPDExpressionImpl expressionClone = (BPDExpressionImpl) ((BPDExpressionImpl) expression).clone();
            // The new expression points at the copy, which must therefore be a
            // BPDSearchableFieldImpl; an expression of another type stays shared with the
            // original.
            expressionClone.setParent((BPDSearchableFieldImpl) clone);
            clone.expression = expressionClone;
        }
        return clone;
    }
}
