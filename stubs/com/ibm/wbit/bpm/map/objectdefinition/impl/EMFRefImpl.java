/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.impl;

import com.ibm.wbit.bpm.map.base.impl.DynamicElementImpl;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.util.ObjectDefinitionAdapter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFRefImpl extends DynamicElementImpl implements EMFRef {

	public EMFRefImpl(EClass eClass) {
		super(eClass);
	}

	/**
	 * Resolves a proxy through this reference's resource set. The object found gets an
	 * ObjectDefinitionAdapter holding the fragment of the proxy URI as its first adapter.
	 */
	public EObject getEObject() {
		EObject value = (EObject) eGet(eClass().getEStructuralFeature("eObject"), false);
		if (value == null || !value.eIsProxy()) {
			return value;
		}
		String fragment = ((InternalEObject) value).eProxyURI().fragment();
		EObject resolved = EcoreUtil.resolve(value, this);
		if (resolved != value) {
			set("eObject", resolved);
			if (EcoreUtil.getExistingAdapter(resolved, ObjectDefinitionAdapter.class) == null) {
				resolved.eAdapters().add(0, new ObjectDefinitionAdapter(fragment));
			}
		}
		return resolved;
	}

	public void setEObject(EObject value) {
		set("eObject", value);
	}
}
