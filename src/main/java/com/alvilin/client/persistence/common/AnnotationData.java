/*
 * Holds a mutable list of annotations for a model object and reports changes through the inherited
 * event methods. Replacing or clearing the list fires a property change named annotations, while
 * adding or removing one annotation fires object events. The list is created lazily, so
 * getAnnotations never returns null, even after clearAnnotations.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotatable;
import com.alvilin.core.annotation.TWAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationData extends TWModelObjectImpl implements
		Cloneable, Serializable, TWAnnotatable {
	
    private static final long serialVersionUID = -416520403383508622L;
	protected List<TWAnnotation> annotations;

	/**
	 * Returns the first annotation whose type matches, or null; annotationType must not be null,
	 * or the equals call throws.
	 */
	public TWAnnotation getAnnotationByType(String annotationType) {
		Iterator<TWAnnotation> iter = getAnnotations().iterator();
		while ( iter.hasNext() ) {
			TWAnnotation annot = iter.next();
			if ( annotationType.equals(annot.getAnnotationType()) ) {
				return annot;
			}
		}
		return null;
	}

	public void setAnnotations(List<TWAnnotation> annotations) {
		List<TWAnnotation> old = this.annotations;
		this.annotations = annotations;
		firePropertyChange("annotations", old, annotations);
	}

	/**
	 * return the list of annotations, creating it on first use.
	 */
	public List<TWAnnotation> getAnnotations() {
		if ( this.annotations == null ) {
			this.annotations = new ArrayList<TWAnnotation>();
		}
		return this.annotations;
	}


	public void clearAnnotations() {
		List<TWAnnotation> old = this.annotations;
		this.annotations = null;
		firePropertyChange("annotations", old, this.annotations);
	}
	
	public TWAnnotation addAnnotation(TWAnnotation annotation) {
		getAnnotations().add(annotation);
		fireObjectAdded(annotation);
		return annotation;
	}

	public boolean removeAnnotation(TWAnnotation annotation) {
		boolean returnValue = getAnnotations().remove(annotation);
		// The removed event fires even when the annotation was not in the list and the call
		// returns false.
		fireObjectRemoved(annotation);
		return returnValue;
	}
}
