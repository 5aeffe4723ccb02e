/*
 * Mutable, serializable bean of per-user settings: user id, primary role id, task email, locale
 * preferences and a task-notification flag. Every field starts as null or false until its setter
 * runs. The locale value is written through setPreferences and read through getLocalePreferences.
 */
package com.alvilin.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Internal class to hold various user specific data.
 */
public class Profile implements Serializable {

    private BigDecimal userId = null;
    private String taskEmail = null;
    private BigDecimal primaryRoleId = null;
    private String localePrefs = null;
    private boolean taskNotification = false;

    public Profile() {
    }

    public java.math.BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(java.math.BigDecimal v_userId) {
        this.userId = v_userId;
    }

    public String getTaskEmail() {
        return taskEmail;
    }

    public void setTaskEmail(String v_taskEmail) {
        this.taskEmail = v_taskEmail;
    }

    public java.math.BigDecimal getPrimaryRoleId() {
        return primaryRoleId;
    }

    public void setPrimaryRoleId(java.math.BigDecimal v_primaryRoleId) {
        this.primaryRoleId = v_primaryRoleId;
    }

    public String getLocalePreferences() {
        return localePrefs;
    }

    public void setPreferences(String localePreferences) {
        this.localePrefs = localePreferences;
    }

    public boolean isTaskNotification() {
        return taskNotification;
    }

    public void setTaskNotification(boolean taskNotification) {
        this.taskNotification = taskNotification;
    }

    /**
     * primaryRoleId is left out of the output. For example, userId 7 with everything else unset
     * gives "[UserId : 7[taskEmail]null[taskNotification]false[localePrefs]null]".
     */
    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();
        str.append("[UserId : ").append(userId);
        str.append("[taskEmail]").append(taskEmail);
        str.append("[taskNotification]").append(taskNotification);
        str.append("[localePrefs]").append(localePrefs).append("]");
        return str.toString();
    }

}
