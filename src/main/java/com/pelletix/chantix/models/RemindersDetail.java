/*
 * Serializable record of one reminder occurrence: date and time text, hour and minutes as ints,
 * whether and when the dose was taken, and an alarm type. Every field except the alarm type has a
 * setter, so the alarm type can only be set through the seven-argument constructor.
 */
package com.pelletix.chantix.models;

public class RemindersDetail implements java.io.Serializable {

    private int mReminderHour;
    private String mReminderDate;
    private String mReminderTime;
    private int mReminderMinutes;
    private String mTakenStatus;
    private String mTakenTime;
    private String mAlarmType;

    /**
     * The hour and minute ints are stored separately from the time string, and nothing here checks
     * that they agree.
     */
    public RemindersDetail(String mReminderDate, String mReminderTime, int mReminderHour,
                           int mReminderMinutes, String mTakenStatus, String mTakenTime, String
                                   mAlarmType) {
        super();
        this.mReminderDate = mReminderDate;
        this.mReminderTime = mReminderTime;
        this.mReminderHour = mReminderHour;
        this.mReminderMinutes = mReminderMinutes;
        this.mTakenStatus = mTakenStatus;
        this.mTakenTime = mTakenTime;
        this.mAlarmType = mAlarmType;
    }

    /**
     * The no-argument form leaves the ints at 0 and the strings, including the alarm type, at
     * null. No setter exists to fill the alarm type later.
     */
    public RemindersDetail() {
    }

    public int getReminderHour() {
        return mReminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.mReminderHour = reminderHour;
    }

    public String getReminderDate() {
        return mReminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.mReminderDate = reminderDate;
    }

    public String getReminderTime() {
        return mReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.mReminderTime = reminderTime;
    }

    public int getReminderMinutes() {
        return mReminderMinutes;
    }

    public void setReminderMinutes(int reminderMinutes) {
        this.mReminderMinutes = reminderMinutes;
    }

    public String getTakenStatus() {
        return mTakenStatus;
    }

    public void setTakenStatus(String takenStatus) {
        this.mTakenStatus = takenStatus;
    }

    public String getTakenTime() {
        return mTakenTime;
    }

    public void setTakenTime(String takenTime) {
        this.mTakenTime = takenTime;
    }


    public String getAlarmType() {
        return mAlarmType;
    }

}
