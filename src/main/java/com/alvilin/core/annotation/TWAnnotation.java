package com.alvilin.core.annotation;

/**
 * Extra data attached to a model object, of a kind named by its annotation type.
 */
public interface TWAnnotation
{
    /** The name of the annotation's kind. */
    String getAnnotationType();

    /** The classes of the objects this annotation may be attached to. */
    Class[] getAnnotatedTypes();
}
