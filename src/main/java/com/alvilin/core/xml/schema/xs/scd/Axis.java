package com.alvilin.core.xml.schema.xs.scd;

/**
 * The axis of a step of a schema component designator: which kind of component the step selects.
 */
public enum Axis
{
    TYPE_DEFINITION, ELEMENT, ATTRIBUTE, MODEL_GROUP_SEQUENCE, MODEL_GROUP_CHOICE, MODEL_GROUP_ALL
}
