/*
 * Serializable snapshot of which reminder and plan features are enabled, plus an optional String
 * pointer. The four boolean flags are final. The pointer is set only by the five-argument
 * constructor, so objects from the four-argument constructor return null from getmCurrentpointer.
 */
package com.pelletix.chantix.models;

public class ChantixSettingInfo implements java.io.Serializable {
    private final boolean mIsRefillReminderSetSet;
    private final boolean mIsMotivationalMsgSet;
    private final boolean mIsQuitPlanSet;
    private final boolean mIsUrgeSmokingSet;
    private String mCurrentpointer;

    public boolean ismIsRefillReminderSetSet() {
        return mIsRefillReminderSetSet;
    }

    public boolean ismIsMotivationalMsgSet() {
        return mIsMotivationalMsgSet;
    }

    public String getmCurrentpointer() {
        return mCurrentpointer;
    }

    public boolean ismIsQuitPlanSet() {
        return mIsQuitPlanSet;
    }

    public boolean ismIsUrgeSmokingSet() {
        return mIsUrgeSmokingSet;
    }

    /**
     * The currentDrug argument is stored as the pointer.
     */
    public ChantixSettingInfo(boolean refillReminder, boolean motivationalMessage, String currentDrug,
                              boolean mIsQuitPlanSet, boolean mIsUrgeSmokingSet) {
        super();
        this.mIsRefillReminderSetSet = refillReminder;
        this.mIsMotivationalMsgSet = motivationalMessage;
        this.mCurrentpointer = currentDrug;
        this.mIsQuitPlanSet = mIsQuitPlanSet;
        this.mIsUrgeSmokingSet = mIsUrgeSmokingSet;
    }

    /**
     * Leaves mCurrentpointer at its default of null. The setQuitDate argument fills the quit-plan
     * flag.
     */
    public ChantixSettingInfo(boolean refillReminder, boolean motivationalMessage, boolean setQuitDate
            , boolean isUrgeSmokingSet) {
        super();
        this.mIsRefillReminderSetSet = refillReminder;
        this.mIsMotivationalMsgSet = motivationalMessage;
        this.mIsQuitPlanSet = setQuitDate;
        this.mIsUrgeSmokingSet = isUrgeSmokingSet;
    }
}
