/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base;

import com.ibm.wbit.bpm.map.base.impl.BaseFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface BaseFactory extends EFactory {

	BaseFactory eINSTANCE = BaseFactoryImpl.init();

	Descriptor createDescriptor();

	LiteralValue createLiteralValue();
}
