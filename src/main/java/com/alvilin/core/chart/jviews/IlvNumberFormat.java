/*
 * Formats chart values with a String.format pattern, rounding them to whole numbers first when the
 * type is "INTEGER".
 */
package com.alvilin.core.chart.jviews;

import ilog.views.chart.IlvValueFormat;

public class IlvNumberFormat implements IlvValueFormat {

	private String pattern;
	private String type;

	public IlvNumberFormat(String type, String pattern) {
		this.setType(type);
		this.setPattern(pattern);
	}

	public String formatValue(double number) {
		if (pattern != null) {
			if (type.equals("INTEGER")) {
				// Rounding to a long lets integer conversions such as %d accept the value; 2.5
				// becomes 3.
				long integer = Math.round(number);
				return String.format(pattern, integer);
			} else {
				return String.format(pattern, number);
			}
		} else
			return String.valueOf(number);
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
