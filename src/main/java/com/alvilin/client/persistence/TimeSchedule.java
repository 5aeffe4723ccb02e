/*
 * Adds to the generated time-schedule class a localized display name for preset schedules and a
 * lazily loaded, cached list of its time periods. getTimePeriodList fills that list from the
 * runtime services delegate and TimePeriodFactory. The add and remove methods first make sure the
 * list exists, then tell the runtime services about the change when the needed ids are present,
 * and finally edit the cached list. A later forceReload replaces the cached list with whatever the
 * server then reports.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.calendar.PeriodNode;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.autogen.TimeScheduleAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSchedule extends TimeScheduleAutoGen {

	public static String DEFAULT_24X7 = "24X7";
	public static String DEFAULT_7AM_7PM_M_F = "7AM-7PM M-F";
	public static String DEFAULT_7AM_7PM_Every_Day = "7AM-7PM Every Day";
	public static String DEFAULT_9AM_5PM_M_F = "9AM-5PM M-F";
	public static String DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat = "9AM-5PM M-F , 9AM-1PM Sat";
	private PeriodNode periodNode;

	/**
	 * Null until first loaded or set; once loaded, the add and remove methods edit it in place.
	 */
	private List<TimePeriod> timePeriodList;

	private void setUpCalendarMap() throws AlraNoException {
	}

	public PeriodNode getPeriodNode() {
		return periodNode;
	}

	public void setPeriodNode(PeriodNode periodNode) {
		this.periodNode = periodNode;
	}

	/**
	 * Maps a preset schedule name to its UI message key; names not in the map are shown as stored.
	 */
	static Map<String, String> timeScheduleMapping = new HashMap<String, String>();

	static {
		timeScheduleMapping.put(DEFAULT_24X7,
				"TimeSchedule.DEFAULT_24X7");
		timeScheduleMapping.put(DEFAULT_7AM_7PM_M_F,
				"TimeSchedule.DEFAULT_7AM_7PM_M_F");
		timeScheduleMapping.put(DEFAULT_7AM_7PM_Every_Day,
				"TimeSchedule.DEFAULT_7AM_7PM_Every_Day");
		timeScheduleMapping.put(DEFAULT_9AM_5PM_M_F,
				"TimeSchedule.DEFAULT_9AM_5PM_M_F");
		timeScheduleMapping.put(DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat,
				"TimeSchedule.DEFAULT_9AM_5PM_M_F_9AM_1PM_Sat");
	}

	/**
	 * For example, the name "24X7" maps to the key "TimeSchedule.DEFAULT_24X7" and returns that
	 * localized message, while a name such as "Night shift" has no key and is returned unchanged;
	 * a null name gives null.
	 */
	public String getDisplayName() {
		if (this.getName() == null)
			return null;
		String msgKey = timeScheduleMapping.get(this.getName());
		if (msgKey != null) {
			return UIMessages.getMessage((String) timeScheduleMapping.get(this
					.getName()));
		}
		return this.getName();
	}

	public String toString() {
		return "TimeSchedule: " + name;
	}

	public List<TimePeriod> getTimePeriodList() throws AlraNoException {
		return getTimePeriodList(false);
	}

	/**
	 * The list is loaded once and then cached until forceReload is true. Without a schedule id,
	 * nothing is loaded and the periods kept in memory (at first none) are returned. Periods are fetched one
	 * by one, in the order listTimePeriod returns their ids.
	 */
	public List<TimePeriod> getTimePeriodList(boolean forceReload)
			throws AlraNoException {
		// A non-null cached list is reused unless forceReload is true, so later changes on the
		// server are not seen without a reload.
		if ((timePeriodList == null) || (forceReload)) {
			ID<POType.TimeSchedule> timeScheduleId = this.getId();
			if (timeScheduleId != null) {
				List<ID<POType.TimePeriod>> periodIdList = RuntimeServicesDelegateFactory
						.getInstance().newInstance().listTimePeriod(getId());
				// A fresh list replaces the cached one, so any local additions not known to the
				// server are dropped on reload.
				timePeriodList = CollectionsFactory.newArrayList();
				for (ID<POType.TimePeriod> id : periodIdList) {
					timePeriodList.add((TimePeriod) TimePeriodFactory
							.getInstance().findByPrimaryKey(id));
				}
			} else if (timePeriodList == null) {
				timePeriodList = CollectionsFactory.newArrayList();
			}
		}
		return timePeriodList;
	}

	public void setTimePeriodList(List<TimePeriod> timePeriodList) {
		this.timePeriodList = timePeriodList;
	}

	public void addTimePeriod(TimePeriod period) throws AlraNoException {
		// Ensures timePeriodList is non-null before the local add, since getTimePeriodList always
		// leaves it set.
		if (timePeriodList == null) {
			getTimePeriodList();
		}
		ID<POType.TimePeriod> timePeriodId = period.getId();
		// The server link is made only when both the period and the schedule have ids; otherwise
		// the period is still added to the cached list.
		if (timePeriodId != null) {
			ID<POType.TimeSchedule> timeScheduleId = this.getId();
			if (timeScheduleId != null) {
				RuntimeServicesDelegateFactory
						.getInstance()
						.newInstance()
						.addTimePeriodToTimeSchedule(timePeriodId,
								timeScheduleId);
			}
		}
		timePeriodList.add(period);
	}

	public void addTimePeriodUsingId(final ID<POType.TimePeriod> timePeriodId)
			throws AlraNoException {
		if (timePeriodList == null) {
			getTimePeriodList();
		}

		ID<POType.TimeSchedule> timeScheduleId = this.getId();
		// Unlike addTimePeriod, the server is called whenever the schedule has an id, without
		// checking timePeriodId for null.
		if (timeScheduleId != null) {
			RuntimeServicesDelegateFactory
					.getInstance()
					.newInstance()
					.addTimePeriodToTimeSchedule(timePeriodId,
							timeScheduleId);
		}
		// more database find than is necessary: the calling code probably
		// already has this object
		TimePeriod timePeriod = (TimePeriod) TimePeriodFactory.getInstance()
				.findByPrimaryKey(timePeriodId);
		timePeriodList.add(timePeriod);
	}

	public void removeTimePeriod(TimePeriod period) throws AlraNoException {
		if (timePeriodList == null) {
			getTimePeriodList();
		}
		ID<POType.TimePeriod> timePeriodId = period.getId();
		if (timePeriodId != null) {
			ID<POType.TimeSchedule> timeScheduleId = this.getId();
			if (timeScheduleId != null) {
				RuntimeServicesDelegateFactory
						.getInstance()
						.newInstance()
						.removeTimePeriod(timePeriodId,
								timeScheduleId);
			}
		}
		// List.remove matches by equals, so only an element equal to the given period is removed
		// from the cache.
		timePeriodList.remove(period);
	}

	public void removeTimePeriod(final ID<POType.TimePeriod> timePeriodId)
			throws AlraNoException {
		if (timePeriodList == null) {
			getTimePeriodList();
		}

		ID<POType.TimeSchedule> timeScheduleId = this.getId();
		if (timeScheduleId != null) {
			RuntimeServicesDelegateFactory.getInstance().newInstance()
			.removeTimePeriod(timePeriodId,
					timeScheduleId);
		}

		// more database find than is necessary: the calling code probably
		// already has this object
		TimePeriod timePeriod = (TimePeriod) TimePeriodFactory.getInstance()
				.findByPrimaryKey(timePeriodId);
		// The period is fetched again by id, so the cache loses an element only if the fetched
		// object equals it.
		timePeriodList.remove(timePeriod);
	}
}
