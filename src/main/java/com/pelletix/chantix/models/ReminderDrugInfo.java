/*
 * Immutable, serializable record tying a drug barcode to reminder information and a dose amount,
 * all kept as strings exactly as passed to the constructor.
 */
package com.pelletix.chantix.models;

public class ReminderDrugInfo implements java.io.Serializable {

    private final String mDrugBarcode;
    private final String mReminderInfo;
    private final String mDoseAmount;

    public ReminderDrugInfo(String drugBarcode, String reminderInfo, String doseAmount) {
        this.mDrugBarcode = drugBarcode;
        this.mReminderInfo = reminderInfo;
        this.mDoseAmount = doseAmount;
    }

    public String getmDrugBarcode() {
        return mDrugBarcode;
    }

    public String getmReminderInfo() {
        return mReminderInfo;
    }

    public String getmDoseAmount() {
        return mDoseAmount;
    }
}
