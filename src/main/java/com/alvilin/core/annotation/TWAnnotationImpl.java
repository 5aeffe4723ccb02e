package com.alvilin.core.annotation;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * Base of the annotations: a model object whose property changes are announced to listeners.
 */
public abstract class TWAnnotationImpl extends TWModelObjectImpl implements TWAnnotation
{
    private static final long serialVersionUID = 1L;
}
