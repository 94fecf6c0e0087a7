/*
 * Serializable container that gathers the data sets a refresh produces: course doses, badges,
 * reminder details, drug reminders, medicine info and one settings object. Each field starts null
 * and is filled only through its setter, so consumers such as IrefreshUI.updateUI must expect any
 * getter to return null. Setters store the passed list reference itself, so later changes to that
 * list show through the getter.
 */
package com.pelletix.chantix.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RefreshResult implements Serializable {

    /**
     * List fields are ArrayList, so the object serializes as long as its elements do.
     */
    private ArrayList<CourseDoses> mCourseDosesList;
    private ArrayList<BadgeInfo> mBadgeInfoList;
    private ArrayList<RemindersDetail> mRemindersDetail;
    private ChantixSettingInfo mChantixSettingInfo;
    private ArrayList<ReminderDrugInfo> mReminderDrugInfo;
    private ArrayList<ChantixInfo> mChantixInfo;

    public ArrayList<ReminderDrugInfo> getReminderDrugInfo() {
        return mReminderDrugInfo;
    }

    public void setReminderDrugInfo(ArrayList<ReminderDrugInfo> drugInfo) {
        this.mReminderDrugInfo = drugInfo;
    }

    public ArrayList<CourseDoses> getmCourseDosesList() {
        return mCourseDosesList;
    }

    public void setmCourseDosesList(ArrayList<CourseDoses> mCourseDosesList) {
        this.mCourseDosesList = mCourseDosesList;
    }

    public ArrayList<BadgeInfo> getBadgeInfoList() {
        return mBadgeInfoList;
    }

    public void setBadgeInfoList(ArrayList<BadgeInfo> badgeInfoList) {
        this.mBadgeInfoList = badgeInfoList;
    }

    public ArrayList<RemindersDetail> getRemindersDetail() {
        return mRemindersDetail;
    }

    public void setRemindersDetail(ArrayList<RemindersDetail> remindersDetail) {
        this.mRemindersDetail = remindersDetail;
    }

    public ChantixSettingInfo getChantixSettingInfo() {
        return mChantixSettingInfo;
    }

    public void setChantixSettingInfo(ChantixSettingInfo chantixSettingInfo) {
        this.mChantixSettingInfo = chantixSettingInfo;
    }

    public ArrayList<ChantixInfo> getChantixInfo() {
        return mChantixInfo;
    }

    public void setChantixInfo(ArrayList<ChantixInfo> mChantixInfo) {
        this.mChantixInfo = mChantixInfo;
    }
}
