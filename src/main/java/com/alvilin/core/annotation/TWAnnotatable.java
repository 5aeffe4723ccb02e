package com.alvilin.core.annotation;

import java.util.List;

/**
 * A model object that carries annotations.
 */
public interface TWAnnotatable
{
    List<TWAnnotation> getAnnotations();

    TWAnnotation addAnnotation(TWAnnotation annotation);

    /** The first annotation of that type, or null. */
    TWAnnotation getAnnotationByType(String annotationType);
}
