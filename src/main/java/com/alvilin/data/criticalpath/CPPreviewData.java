/*
 * Holds due-date preview results as DueDateData in two maps, one keyed by activity string and one
 * keyed by BigDecimal for priority tasks.
 */
package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Data structure for critical path preview
 */
public class CPPreviewData implements Serializable {
	private static final long serialVersionUID = -1652960291417123755L;
	private Map<String, DueDateData> activityMap; // For calculated activities
    private Map<BigDecimal, DueDateData> taskMap; // For priority activities

    public Map<String, DueDateData> getActivityMap() {
		return activityMap;
	}

	public void setActivityMap(Map<String, DueDateData> activityMap) {
		this.activityMap = activityMap;
	}

	public Map<BigDecimal, DueDateData> getTaskMap() {
		return taskMap;
	}

	public void setTaskMap(Map<BigDecimal, DueDateData> taskMap) {
		this.taskMap = taskMap;
	}

	@Override
	public String toString() {
    	// Uses each map's own toString, so every value is formatted by DueDateData.toString, and a
    	// map that was never set prints as null.
    	return "activityMap=" + activityMap + " taskMap=" + taskMap;
    }
}
