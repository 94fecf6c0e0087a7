/*
 * Describes one level of a schedule: the level type, the start, end and quit dates as strings, and
 * a day count.
 */
package com.pelletix.chantix.models;

import com.pelletix.chantix.utils.ChantixUtils;

public class ScheduleInfo {

    private int mLevelDays;
    private String mQuitDate;
    private ChantixUtils.AppLevelType mLevel;
    private String mStartDate;
    private String mEndDate;

    /**
     * Days comes last, after the three date strings, and is stored as the level's day count
     * without validation.
     */
    public ScheduleInfo(ChantixUtils.AppLevelType level, String startDate, String endDate, String
            quitDate, int
                                days) {
        super();
        this.mLevel = level;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        this.mQuitDate = quitDate;
        this.mLevelDays = days;
    }

    /**
     * Creates an empty instance. The quit date and day count have no setters, so they stay null
     * and 0 unless the five-argument constructor is used.
     */
    public ScheduleInfo() {
    }


    public ChantixUtils.AppLevelType getmLevel() {
        return mLevel;
    }

    public void setmLevel(ChantixUtils.AppLevelType mLevel) {
        this.mLevel = mLevel;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmQuitDate() {
        return mQuitDate;
    }

    public int getmLevelDays() {
        return mLevelDays;
    }

}
