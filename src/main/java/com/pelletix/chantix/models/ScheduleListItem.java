package com.pelletix.chantix.models;

/**
 * One dose row of the schedule: the med name, the time text ("h:mm AM") and whether it was taken.
 */
public class ScheduleListItem {

    private String mMedName;
    private String mTime;
    private boolean mTaken;

    public String getMedName() {
        return mMedName;
    }

    public void setMedName(String medName) {
        mMedName = medName;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public boolean isTaken() {
        return mTaken;
    }

    public void setTaken(boolean taken) {
        mTaken = taken;
    }
}
