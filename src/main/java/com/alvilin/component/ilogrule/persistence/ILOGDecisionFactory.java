/*
 * Creates ILOGDecision persistent objects for the generic component factory machinery and
 * identifies them by component name and persistent-object type.
 */
package com.alvilin.component.ilogrule.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;

public class ILOGDecisionFactory extends TWComponentPOFactoryImpl {

	@Override
	protected String getComponentName() {
		return "ILOGDecision";
	}

	@Override
	public TWComponentPO createTWComponentPO() {
		// Each call returns a fresh decision whose rule and parameter lists are empty and whose
		// locale is null.
		ILOGDecision balRule = new ILOGDecision();
		return balRule;
	}

	@Override
	public POType.Component getPOType() {
		return POType.Component.ILOGDecision;
	}
}
