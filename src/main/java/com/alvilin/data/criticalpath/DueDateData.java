/*
 * Carries one activity's due date, its earlier due date for preview, the increment type and
 * amount, and a priority id. It is Serializable and marked @Persisted, and its state is reached
 * only through plain getters and setters.
 */
package com.alvilin.data.criticalpath;

import com.gartaro.annotation.serialization.Persisted;

import java.io.Serializable;
import java.util.Calendar;

@Persisted
public class DueDateData implements Serializable {
	private static final long serialVersionUID = 7814220103766859498L;
	private Calendar dueDate;
	private Calendar previousDueDate; // used for preview only
	private String incrType;
	private int incrAmount;
	/**
	 * Defaults to -1, the same default that CPNode.priorityId uses.
	 */
	private int priorityId = -1;

	public Calendar getDueDate() {
		return dueDate;
	}

	public void setDueDate(Calendar dueDate) {
		this.dueDate = dueDate;
	}

	public Calendar getPreviousDueDate() {
		return previousDueDate;
	}

	public void setPreviousDueDate(Calendar previousDueDate) {
		this.previousDueDate = previousDueDate;
	}

	public String getIncrType() {
		return incrType;
	}

	public void setIncrType(String incrType) {
		this.incrType = incrType;
	}

	public int getIncrAmount() {
		return incrAmount;
	}

	public void setIncrAmount(int incrAmount) {
		this.incrAmount = incrAmount;
	}

	public int getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(int priorityId) {
		this.priorityId = priorityId;
	}

	@Override
	public String toString() {
		// Each Calendar prints through getTime() as a Date. A missing Calendar prints as null
		// instead of causing a failure.
		return "dueDate=" + (dueDate != null ? dueDate.getTime() : "null") + " incrType=" + incrType + " incrAmount=" + incrAmount + " priorityId="
				+ priorityId + " previousDueDate=" + (previousDueDate != null ? previousDueDate.getTime() : "null");
	}
}
