/*
 * Adds to the generated time-period class a readable string form and one test per weekday, each
 * checking whether the effective-days string contains that day's three-letter lowercase
 * abbreviation.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TimePeriodAutoGen;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class TimePeriod extends TimePeriodAutoGen {

	/**
	 * Names of the preset periods; TimeSchedule's combined preset name is the 9AM-5PM M-F and
	 * 9AM-1PM Sat names joined by " , ".
	 */
	public static String DEFAULT_24X7 = "24X7";
	public static String DEFAULT_7AM_7PM_M_F = "7AM-7PM M-F";
	public static String DEFAULT_7AM_7PM_Every_Day = "7AM-7PM Every Day";
	public static String DEFAULT_9AM_5PM_M_F = "9AM-5PM M-F";
	public static String DEFAULT_9AM_1PM_Sat = "9AM-1PM Sat";
	private static Logger logger = Logger.getLogger(
			WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = TimePeriod.class.getName();

		public String toString() {
          return "TimePeriod: " + name + " = " + name + " ; StartTime = " + startTime + " ; EndTime = " + endTime + " ; Days = " + effectiveDays;
        }

        /**
         * Each weekday test is a case-sensitive substring match, so "Mon" does not count while any
         * text holding "mon" does; the six tests below work the same way.
         */
        public boolean isEffectiveOnMonday() {
            return getEffectiveDays().contains("mon");
        }

        public boolean isEffectiveOnTuesday() {
            return getEffectiveDays().contains("tue");
        }

        public boolean isEffectiveOnWednesday() {
            return getEffectiveDays().contains("wed");
        }

        public boolean isEffectiveOnThursday() {
            return getEffectiveDays().contains("thu");
        }

        public boolean isEffectiveOnFriday() {
            return getEffectiveDays().contains("fri");
        }

        public boolean isEffectiveOnSaturday() {
            return getEffectiveDays().contains("sat");
        }

        public boolean isEffectiveOnSunday() {
            return getEffectiveDays().contains("sun");
        }
}
