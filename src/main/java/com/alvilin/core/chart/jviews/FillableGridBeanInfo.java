/*
 * Describes the JavaBean properties of FillableGrid by taking its superclass's property
 * descriptors and merging in the one local property, "fill", which bean editors then show
 * alongside the inherited grid properties.
 */
package com.alvilin.core.chart.jviews;

import ilog.views.util.beans.IlvBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class FillableGridBeanInfo extends IlvBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(FillableGrid.class, new Object[0]);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		BeanInfo[] superClassBeanInfo = IlvBeanInfo
				.getSuperClassBeanInfo(FillableGrid.class);
		PropertyDescriptor[] superProperties = superClassBeanInfo[0]
				.getPropertyDescriptors();
		int superCount = (superProperties == null) ? 0
				: superProperties.length;
		Object[] emptyObjects = new Object[0];
		// The "fill" descriptor relies on the isFill and setFill accessor pair in FillableGrid.
		PropertyDescriptor[] localProperties = { createPropertyDescriptor(
				FillableGrid.class, "fill", emptyObjects) };
		PropertyDescriptor[] mergedProperties = mergePropertyDescriptors(
				FillableGrid.class, superProperties, localProperties, false);
		return mergedProperties;
	}

}
