/*
 * Mutable, serializable holder for one scheduled dose: reminder hour and minutes, a date string,
 * the medicine name, and the dose amount as text. It can be built fully through the constructor,
 * or built empty and filled through the setters.
 */
package com.pelletix.chantix.models;

public class CourseDoses implements java.io.Serializable {

    private int mReminderHour;
    private int mReminderMinutes;
    private String mMedicineName;
    private String mMedicineDoseAmount;
    private String mDateString;

    /**
     * Argument order differs from field declaration order: the date string comes before the
     * medicine name and amount.
     */
    public CourseDoses(int mReminderHour, int mReminderMinutes, String mDateString,
                       String mMedicineName, String mMedicineDoseAmount) {
        super();
        this.mReminderHour = mReminderHour;
        this.mReminderMinutes = mReminderMinutes;
        this.mDateString = mDateString;
        this.mMedicineName = mMedicineName;
        this.mMedicineDoseAmount = mMedicineDoseAmount;
    }

    /**
     * Creates an empty instance. Hour and minutes start at 0 and the strings at null until the
     * setters run.
     */
    public CourseDoses() {
    }

    public int getmReminderHour() {
        return mReminderHour;
    }

    public void setmReminderHour(int mReminderHour) {
        this.mReminderHour = mReminderHour;
    }

    public int getmReminderMinutes() {
        return mReminderMinutes;
    }

    public void setmReminderMinutes(int mReminderMinutes) {
        this.mReminderMinutes = mReminderMinutes;
    }

    public String getmMedicineName() {
        return mMedicineName;
    }

    public void setmMedicineName(String mMedicineName) {
        this.mMedicineName = mMedicineName;
    }

    public String getmMedicineDoseAmount() {
        return mMedicineDoseAmount;
    }

    public void setmMedicineDoseAmount(String mMedicineDoseAmount) {
        this.mMedicineDoseAmount = mMedicineDoseAmount;
    }

    public String getmDateString() {
        return mDateString;
    }

    public void setmDateString(String mDateString) {
        this.mDateString = mDateString;
    }

}
