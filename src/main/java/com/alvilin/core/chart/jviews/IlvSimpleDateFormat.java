/*
 * Formats chart values as dates by mapping each value to a millisecond time and formatting it with
 * a SimpleDateFormat in the current user's locale. The format is built lazily and cached;
 * setPattern and setType clear the cache so the next format call rebuilds it. getIndex runs the
 * value-to-time mapping in reverse.
 */
package com.alvilin.core.chart.jviews;

import com.ibm.bpm.chart.converter.FormatCssNode;
import com.alvilin.client.LocaleUtils;

import ilog.views.chart.IlvValueFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IlvSimpleDateFormat implements IlvValueFormat {
	/**
	 * Cached format; it keeps the locale it was built with until setPattern or setType clears it.
	 */
	private SimpleDateFormat sdf;
	private String pattern;
	private String type;
	/**
	 * A value v stands for timeBase + v * timeIncrement milliseconds; the defaults make the value
	 * itself the time.
	 */
	private long timeBase = 0;
	private long timeIncrement = 1;

	public IlvSimpleDateFormat(String type, String pattern) {
		setType(type);
		setPattern(pattern);
	}

	public String formatValue(double value) {
		sdf = getFormat();
		if (sdf != null) {
			// With timeBase 1000 and timeIncrement 60000, the value 2 becomes 121000 ms.
			long time = Math.round(timeBase + value * timeIncrement);
			Date date = new Date(time);
			return sdf.format(date);
		} else
			return String.valueOf(value);
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
		sdf = null;
	}

	public Locale getLocale() {
		return LocaleUtils.getCurrentUserLocale();
	}

	public String getPattern() {
		return pattern;
	}

	public void setType(String type) {
		this.type = type;
		sdf = null;
	}

	public String getType() {
		return type;
	}

	public SimpleDateFormat getFormat() {
		// No format is built for a null or empty pattern or a null locale, and formatValue then
		// prints the plain number.
		if (sdf == null && pattern != null && pattern.length() > 0
				&& getLocale() != null)
			sdf = new SimpleDateFormat(pattern, getLocale());
		return sdf;
	}

	public void setTimeBase(long timeBase) {
		this.timeBase = timeBase;
	}

	public void setTimeBase(String timeBaseString) {
		setTimeBase(FormatCssNode.timeToLong(timeBaseString));
	}

	public long getTimeBase() {
		return timeBase;
	}

	public void setTimeIncrement(long timeIncrement) {
		this.timeIncrement = timeIncrement;
	}

	public long getTimeIncrement() {
		return timeIncrement;
	}

	public int getIndex(long time) {
		// Integer division truncates toward zero: time 121000, base 1000 and increment 60000 give
		// index 2, and 150000 also gives 2.
		return (int) ((time - timeBase) / timeIncrement);
	}

	public int getIndex(final String timeString) {
		return getIndex(FormatCssNode.timeToLong(timeString));
	}
}
