package com.alvilin.core.xml.schema.xs.scd;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * One step of a schema component designator: an axis and, for named components, the name.
 */
public abstract class Step implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Axis axis;

    protected Step(Axis axis)
    {
        this.axis = axis;
    }

    public Axis getAxis()
    {
        return axis;
    }

    /** A step to the component of that name. */
    public static class Named extends Step
    {
        private static final long serialVersionUID = 1L;

        private final QName name;

        public Named(Axis axis, QName name)
        {
            super(axis);
            this.name = name;
        }

        public QName getName()
        {
            return name;
        }
    }

    /** A step to the anonymous type of the component before. */
    public static class AnonymousType extends Step
    {
        private static final long serialVersionUID = 1L;

        public AnonymousType()
        {
            super(Axis.TYPE_DEFINITION);
        }
    }

    /** A step to a component without name, such as a model group. */
    public static class Unnamed extends Step
    {
        private static final long serialVersionUID = 1L;

        public Unnamed(Axis axis)
        {
            super(axis);
        }
    }
}
