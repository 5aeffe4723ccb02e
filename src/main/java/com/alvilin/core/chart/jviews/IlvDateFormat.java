/*
 * Accepts date patterns written with percent codes and rewrites them into SimpleDateFormat
 * patterns before handing them to the parent class. Because the parent constructor calls
 * setPattern, patterns passed to the constructor are converted too.
 */
package com.alvilin.core.chart.jviews;

public class IlvDateFormat extends IlvSimpleDateFormat {

	public IlvDateFormat(String type, String pattern) {
		super(type, pattern);
	}

	public void setPattern(String pattern) {
		super.setPattern(toSimpleDatePattern(pattern));
	}

	/**
	 * None of the replacements produce a '%', so their order doesn't matter; "%Y-%M-%d %h:%m"
	 * becomes "yyyy-MM-dd HH:mm", and any other text passes through unchanged.
	 */
	private String toSimpleDatePattern(String pattern) {
		pattern = pattern.replaceAll("%L", "EEE MMM dd HH:mm:ss yyyy");
		pattern = pattern.replaceAll("%G", "d MMM yyyy HH:mm:ss z");
		pattern = pattern.replaceAll("%Y", "yyyy");
		pattern = pattern.replaceAll("%y", "yy");
		pattern = pattern.replaceAll("%M", "MM");
		pattern = pattern.replaceAll("%N", "MMMM");
		pattern = pattern.replaceAll("%n", "MMM");
		pattern = pattern.replaceAll("%W", "EEEE");
		pattern = pattern.replaceAll("%w", "EEE");
		pattern = pattern.replaceAll("%d", "dd");
		pattern = pattern.replaceAll("%h", "HH");
		pattern = pattern.replaceAll("%m", "mm");
		pattern = pattern.replaceAll("%s", "ss");
		return pattern;
	}
}
