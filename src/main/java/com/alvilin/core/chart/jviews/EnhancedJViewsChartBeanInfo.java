/*
 * Describes the JavaBean properties of EnhancedJViewsChart for JViews bean tooling by taking the
 * property descriptors of its superclass and merging in four local ones. The indexed "labels"
 * property is given its own editor, which turns the text typed for it into a string array through
 * JViewsStringUtils.parseStringList.
 */
package com.alvilin.core.chart.jviews;

import com.gartaro.langutil.collections.CollectionsFactory;

import ilog.views.util.beans.IlvBeanInfo;
import ilog.views.util.beans.editor.IlvStringArrayPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

public class EnhancedJViewsChartBeanInfo extends IlvBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(EnhancedJViewsChart.class, new Object[0]);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The superclass bean info is looked up inside a privileged action, so the introspection
		// runs with this class's own permissions rather than those of its callers.
		final BeanInfo[] superClassBeanInfo = AccessController.doPrivileged(new PrivilegedAction<BeanInfo[]>() {

			public BeanInfo[] run() {
				return getSuperClassBeanInfo(EnhancedJViewsChart.class);
			}
		});
		PropertyDescriptor[] superProperties = superClassBeanInfo[0]
				.getPropertyDescriptors();
		int superCount = (superProperties == null) ? 0
				: superProperties.length;
		Object[] emptyObjects = new Object[0];
		// Two indexed properties ("labels", "sampleSeries") and two plain ones ("yAxis1",
		// "displaySampleData") are added; only "labels" carries an extra attribute, its property
		// editor class.
		PropertyDescriptor[] localProperties = { createIndexedPropertyDescriptor(
				EnhancedJViewsChart.class, "labels",
				new Object[] { "propertyEditorClass",
						BetterStringArrayPropertyEditor.class }),
				createIndexedPropertyDescriptor(EnhancedJViewsChart.class,
						"sampleSeries", emptyObjects),
				createPropertyDescriptor(EnhancedJViewsChart.class, "yAxis1",
						emptyObjects),
				createPropertyDescriptor(EnhancedJViewsChart.class,
						"displaySampleData", emptyObjects) };
		PropertyDescriptor[] mergedProperties = mergePropertyDescriptors(
				EnhancedJViewsChart.class, superProperties, localProperties,
				false);
		return mergedProperties;
	}

	public static class BetterStringArrayPropertyEditor extends
			IlvStringArrayPropertyEditor {
		@Override
		public void setAsText(String s) throws IllegalArgumentException {
			// The parsed strings are collected into a list first because the count isn't known
			// until parsing ends, then copied into a String array as the property value.
			List<String> strings = CollectionsFactory.newArrayList();
			JViewsStringUtils.parseStringList(s, 0, "", true, strings);
			setValue(strings.toArray(new String[strings.size()]));
		}
	}
}
